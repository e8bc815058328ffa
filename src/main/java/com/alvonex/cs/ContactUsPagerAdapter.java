/*
 * Supplies the Contact Us pages: position 0 is the general page and position 1 the corporate page.
 * The adapter keeps references to the fragments it last created so the hosting screen can reach
 * them through the getters. Those getters return null until the matching page has been built.
 */
package com.alvonex.cs;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.alvonex.cs.ContactUs.ContactUs_GeneralFragment;
import com.alvonex.cs.ContactUs.CorporateContactFragment;

public class ContactUsPagerAdapter extends FragmentStatePagerAdapter {
    private int pageCount;

    ContactUs_GeneralFragment generalFragment;
    CorporateContactFragment secondaryFragment;

    public ContactUsPagerAdapter(FragmentManager fm, int pageCount) {
        super(fm);
        this.pageCount = pageCount;
    }

    public CorporateContactFragment getSecondaryFragment() {
        return secondaryFragment;
    }

    public ContactUs_GeneralFragment getGeneralFragment() {
        return generalFragment;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public Fragment getItem(int position) {

        Fragment result = null;

        switch (position) {
            case 0:
                result = new ContactUs_GeneralFragment();
                generalFragment = (ContactUs_GeneralFragment) result;
                break;
            case 1:
                result = new CorporateContactFragment();
                secondaryFragment = (CorporateContactFragment) result;
                break;
        }

        return result;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
