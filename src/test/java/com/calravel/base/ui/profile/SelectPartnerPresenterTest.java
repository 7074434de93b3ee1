package com.calravel.base.ui.profile;

import static org.junit.Assert.assertEquals;

import com.calravel.base.TestApplication;
import com.calravel.base.model.Gender;
import com.calravel.base.model.PointProperties;
import com.calravel.base.model.PointProperty;
import com.calravel.base.model.User;
import com.calravel.base.prefs.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** Choosing a partner's gender: anyone is free, male or female costs the GenderSelect points. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class SelectPartnerPresenterTest {

    static class View implements SelectPartnerContract.SelectPartnerView {
        final StringBuilder calls = new StringBuilder();
        @Override public void onGenderSelected(Gender gender) { calls.append(gender).append(' '); }
        @Override public void showInsufficientPoints() { calls.append("short "); }
        @Override public void showPoints(User user) { }
        @Override public void showLanguageDialog(List<String> s, List<String> m, String d, boolean p) { }
        @Override public void updateLanguageLabel() { }
        @Override public void stopPointDisplay() { }
        @Override public void onPointsClicked() { }
    }

    @Test
    public void aGenderCostsPointsAndAnyoneIsFree() {
        int cost = PointProperties.Companion.getInstance().getPoint(PointProperty.Status.GenderSelect);
        User me = new User();
        me.setUserId("1");
        me.setPoint(cost - 1);
        AppPreferences.INSTANCE.setCurrentUser(me);
        View view = new View();
        SelectPartnerPresenter<View> presenter = new SelectPartnerPresenter<>();
        presenter.attachView(view);

        presenter.selectGender(Gender.Male);
        presenter.selectGender(Gender.Anyone);
        me.setPoint(cost);
        AppPreferences.INSTANCE.setCurrentUser(me);
        presenter.selectGender(Gender.Female);
        assertEquals("short Anyone Female ", view.calls.toString());
    }
}
