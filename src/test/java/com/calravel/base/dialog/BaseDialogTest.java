/*
 * Builds BaseDialog through its Builder on a Robolectric activity and checks the inflated views by
 * id: the shown texts, the hidden negative button when none is set, the positive button's
 * dismiss-then-callback behaviour, and where a custom view ends up when create is called twice.
 */
package com.calravel.base.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.calravel.base.R;
import com.calravel.base.TestApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class BaseDialogTest {

    @Test
    public void showsTextsAndAPositiveButtonThatDismissesThenCallsBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> clicks = new ArrayList<>();
        Dialog dialog = new BaseDialog.Builder(activity)
                .setTitle("Title")
                .setMessage("Message")
                .setPositiveButton("OK", (DialogInterface d, Integer which) -> { clicks.add(which); return kotlin.Unit.INSTANCE; })
                .show();

        assertEquals("Message", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.negative).getVisibility());
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.positive).performClick();
        // The click is expected to dismiss the dialog and pass BUTTON_POSITIVE to the callback as
        // its which argument.
        assertFalse(dialog.isShowing());
        assertEquals(DialogInterface.BUTTON_POSITIVE, (int) clicks.get(0));
    }

    @Test
    public void aBuilderWithACustomViewCreatesASecondDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView custom = new TextView(activity);
        BaseDialog.Builder builder = new BaseDialog.Builder(activity).setCustomView(custom);
        builder.create();
        Dialog second = builder.create();
        // A view can have only one parent, so the custom view is expected to sit in the custom
        // container of the latest dialog built.
        assertSame(second.findViewById(R.id.custom), custom.getParent());
    }
}
