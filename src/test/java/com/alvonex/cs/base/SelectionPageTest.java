package com.alvonex.cs.base;

import static com.alvonex.cs.ContactUs.ContactTestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.IOIO.cs.R;
import com.alvonex.cs.ContactUs.ContactUsHotline;
import com.alvonex.cs.SelectionPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SelectionPageTest {

    @Test
    public void contactMenuRowOpensItsHotline() {
        guest();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectionPage.class).putExtra("target", 70);
        SelectionPage page = Robolectric.buildActivity(SelectionPage.class, intent).setup().get();
        RecyclerView list = page.findViewById(R.id.selectionpage_recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        System.out.println(texts(list));
        page.onClickHandler(1);
        ContactUsHotline hotline = follow(page, ContactUsHotline.class);
        System.out.println(texts(hotline.getWindow().getDecorView()));
    }
}
