// Stand-in for com.tbruyelle.rxpermissions.RxPermissionsFragment (RxPermissions 0.9, not served
// here): a headless framework fragment that makes the permission request, receives the answer in
// onRequestPermissionsResult and hands it on as Permission items.
package com.tbruyelle.rxpermissions;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.SparseArray;

import rx.Observable;
import rx.subjects.ReplaySubject;

@TargetApi(Build.VERSION_CODES.M)
public class RxPermissionsFragment extends Fragment {
    private final SparseArray<ReplaySubject<Permission>> pending = new SparseArray<>();
    private final SparseArray<String[]> requested = new SparseArray<>();
    private int nextRequestCode = 1;

    Observable<Permission> request(String[] permissions) {
        ReplaySubject<Permission> subject = ReplaySubject.create();
        int requestCode = nextRequestCode++;
        pending.put(requestCode, subject);
        requested.put(requestCode, permissions);
        requestPermissions(permissions, requestCode);
        return subject;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ReplaySubject<Permission> subject = pending.get(requestCode);
        if (subject == null) {
            return;
        }
        String[] names = requested.get(requestCode);
        pending.remove(requestCode);
        requested.remove(requestCode);
        // An interrupted request comes back with empty arrays; each name asked for then counts as denied.
        for (String name : names) {
            boolean granted = false;
            for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
                if (name.equals(permissions[i])) {
                    granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                }
            }
            subject.onNext(new Permission(name, granted, shouldShowRequestPermissionRationale(name)));
        }
        subject.onCompleted();
    }
}
