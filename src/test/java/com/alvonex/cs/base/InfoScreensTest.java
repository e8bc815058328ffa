package com.alvonex.cs.base;

import static com.alvonex.cs.ContactUs.ContactTestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.IOIO.cs.R;
import com.alvonex.cs.ServiceIntro.ServiceIntroduction;
import com.alvonex.cs.WhatsNew.WhatsNew;
import com.alvonex.cs.SelectionPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The information screens the slide menu opens, loaded from the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    @Test
    public void whatsNewShowsTheServersNews() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        guest();
        BaseTestSupport.wifi();
        SelectionPage from = Robolectric.buildActivity(SelectionPage.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectionPage.class).putExtra("target", 70)).setup().get();
        from.jumpTo(20, new Bundle());
        WhatsNew page = follow(from, WhatsNew.class);
        RecyclerView grid = page.findViewById(R.id.news_gridview_recyclerview);
        await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        grid.measure(0, 0);
        grid.layout(0, 0, 720, 1280);
        System.out.println(texts(grid));
    }
}
