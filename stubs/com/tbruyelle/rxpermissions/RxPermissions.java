// Stand-in for com.tbruyelle.rxpermissions.RxPermissions (RxPermissions 0.9 for RxJava 1, not
// served here). On subscription it checks each permission with the framework, asks for the ones
// not yet granted through a headless fragment (the framework's permission request), and emits one
// Permission per name, in the order given.
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func0;

public class RxPermissions {
    static final String TAG = "RxPermissions";
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.defer(new Func0<Observable<Permission>>() {
            @Override
            public Observable<Permission> call() {
                List<Observable<Permission>> results = new ArrayList<>();
                List<String> toRequest = new ArrayList<>();
                for (String permission : permissions) {
                    if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                        results.add(Observable.just(new Permission(permission, true, false)));
                    } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        // Before Android 6 permissions are granted at install; one missing stays denied.
                        results.add(Observable.just(new Permission(permission, false, false)));
                    } else {
                        toRequest.add(permission);
                    }
                }
                if (!toRequest.isEmpty()) {
                    results.add(fragment().request(toRequest.toArray(new String[0])));
                }
                return Observable.concat(Observable.from(results));
            }
        });
    }

    private RxPermissionsFragment fragment() {
        FragmentManager manager = activity.getFragmentManager();
        RxPermissionsFragment fragment = (RxPermissionsFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFragment();
            manager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            manager.executePendingTransactions();
        }
        return fragment;
    }
}
