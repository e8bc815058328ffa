/*
 * Feeds a RecyclerView slide menu from the menu list's converted item array, where each item's ID
 * picks one of three row layouts and each bound row shows the item's Chinese or English name and
 * its icon. onCreateViewHolder copies the login number, sid and app language from the hosting
 * activity into adapter fields, which onBindViewHolder and openMenuLink read later. Clicking a
 * clickable row passes its REFID and link to openMenuLink. That method either opens a Web_Browser
 * screen through the activity or hands the item's link to an external browser. The host activity
 * must be a GeneralActivity_TnG or a GeneralActivity.
 */
package com.alvonex.cs.prepaid

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.IOIO.cs.R
import com.bumptech.glide.Glide
import com.alvonex.cs.Web_Browser

import general.GeneralActivity
import general.GeneralActivity_TnG
import general.PrintLog
import general.Utils
import general.retrofit.PrepaidSimSlideMenuList

import java.net.URLDecoder

/**
 * Adapter over convertedMENU.ITEM, indexed by adapter position. The activity serves both as the
 * Glide context and as the navigator, and it is cast to GeneralActivity when it is not a
 * GeneralActivity_TnG.
 */
class PrepaidMenuAdapter(private val activity: Activity, private val prepaidSimSlideMenuList: PrepaidSimSlideMenuList) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Session values appended to REFID 202 links. They stay empty until onCreateViewHolder first
     * copies them from the activity.
     */
    private var sid: String = ""
    private var msisdn: String = ""
    /**
     * Selects the C fields of each item when it is "zh" and the E fields otherwise. It is empty
     * before the first holder is created, which selects the E fields.
     */
    private var language: String? = ""

    /**
     * Holder for rows with ID 100. Its accessors let onBindViewHolder set the title text and the
     * icon, and attach the click listener to the row layout.
     */
    inner class CategoryViewHolder(itemView: View, i: Int) : RecyclerView.ViewHolder(itemView) {
        private val categoryText: TextView = itemView.findViewById(R.id.prepaidCategoryTitle)
        private val categoryIcon: ImageView = itemView.findViewById(R.id.prepaidCategoryIcon)
        private val categoryLayout: LinearLayout = itemView.findViewById(R.id.prepaidSlideMenuCatTitleLL)

        fun text(): TextView {
            return categoryText
        }

        fun icon(): ImageView {
            return categoryIcon
        }

        fun layout(): LinearLayout {
            return categoryLayout
        }

    }

    /**
     * Holder for rows whose ID is neither 0 nor 100. It exposes the same three kinds of view as
     * the category row, taken from the subtitle layout.
     */
    inner class SubTitleViewHolder(itemView: View, i: Int) : RecyclerView.ViewHolder(itemView) {
        private val subTitleText: TextView = itemView.findViewById(R.id.prepaidSubTitleText)
        private val subTitleIcon: ImageView = itemView.findViewById(R.id.prepaidSubTitleIcon)
        private val subTitleLayout: LinearLayout = itemView.findViewById(R.id.prepaidSlideMenuSubTitleLL)

        fun layout(): LinearLayout {
            return subTitleLayout
        }

        fun icon(): ImageView {
            return subTitleIcon
        }

        fun text(): TextView {
            return subTitleText
        }

    }

    /**
     * Holder for rows with ID 0. It only inflates a divider, and onBindViewHolder binds nothing
     * into it.
     */
    inner class UnderlineViewHolder(itemView: View, i: Int) : RecyclerView.ViewHolder(itemView) {
        private val prepaidUnderline: View = itemView.findViewById(R.id.prepaidUnderLine)
    }

    // The view type is the item's ID: 0 underline, 100 category title, anything else a subtitle
    override fun getItemViewType(position: Int): Int {
        // A missing converted menu makes every position an underline row. A missing ITEM list,
        // item or ID also yields 0.
        return if (prepaidSimSlideMenuList.convertedMENU == null)
            0
        else
            prepaidSimSlideMenuList.convertedMENU?.ITEM?.get(position)?.ID ?: 0
    }

    override fun getItemCount(): Int {
        // Unlike getItemViewType, this does not tolerate a missing menu or item list: it throws
        // instead of reporting zero rows.
        return prepaidSimSlideMenuList.convertedMENU?.ITEM?.size ?: throw NullPointerException()
    }

    /**
     * Called from row click listeners with the item's REFID, its language-chosen link and the
     * position captured when the row was bound.
     */
    fun openMenuLink(refId: Int?, tabURL: String?, position: Int) {
        // The link is percent-decoded as UTF-8 before use, so a stored "%3F" becomes "?" and
        // changes the outcome of the contains check in the REFID 202 branch.
        var urlToOpen = URLDecoder.decode(if (language.equals("zh", true)) tabURL else tabURL, "UTF-8")

        val inAppBundle = Bundle()

        // A failed cast of the activity or an error thrown during navigation is caught below and
        // only logged, so the click then does nothing more.
        try {
            when (refId) {
                200 -> {
                    // REFID 200 - In-App Link
                    inAppBundle.putString("Action", "INAPPLINK")
                    inAppBundle.putString("target_url", urlToOpen)
                    // Picks the cast from the activity's type.
                    if (activity is GeneralActivity_TnG) {
                        activity.switchToActivityWithBundleObject(Web_Browser::class.java, inAppBundle)
                    } else {
                        val activity: GeneralActivity = activity as GeneralActivity
                        activity.switchToActivityWithBundleObject(Web_Browser::class.java, inAppBundle)
                    }
                }
                202 -> {
                    // REFID 202 - Open In-App Link with MSISDN, SID and Language
                    urlToOpen =
                        if (urlToOpen.contains("?"))
                            urlToOpen + "&msisdn=" + msisdn + "&sid=" + sid + "&lang=" + language + "&agent=appwebview"
                        else
                            urlToOpen + "?msisdn=" + msisdn + "&sid=" + sid + "&lang=" + language + "&agent=appwebview"

                    inAppBundle.putString("Action", "INAPPLINK")
                    inAppBundle.putString("target_url", urlToOpen)
                    if (activity is GeneralActivity_TnG) {
                        activity.switchToActivityWithBundleObject(Web_Browser::class.java, inAppBundle)
                    } else {
                        val activity: GeneralActivity = activity as GeneralActivity
                        activity.switchToActivityWithBundleObject(Web_Browser::class.java, inAppBundle)
                    }
                }
                else -> { // Any other REFID - External Browser
                    // This branch ignores tabURL and rereads the item's link at the given
                    // position, using the same language rule.
                    val linkToOpen = if (language.equals("zh", true)) prepaidSimSlideMenuList.convertedMENU?.ITEM?.get(position)?.LINKC else prepaidSimSlideMenuList.convertedMENU?.ITEM?.get(position)?.LINKE

                    Utils.openExternalBrowser(activity, linkToOpen)
                }
            }
        } catch (e: java.lang.Exception) {
            PrintLog.e("activityAction", "==$e")
        }
    }

    /**
     * Fills a row from the item at position. Underline rows match neither branch of the when
     * below, so they receive only the layout params.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Let the row wrap its content height
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // Both measure specs are 0 (UNSPECIFIED), so the row reports its natural height. This runs
        // before this bind sets the text, so the measure reflects the inflated layout or the
        // content the holder last showed.
        holder.itemView.measure(0, 0)
        holder.itemView.measuredWidth
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT
        // Replaces the row's layout params on every bind with full width and content height.
        holder.itemView.layoutParams = layoutParams

        // Display common MENU list
        val gsonMENU = if (language.equals("zh", true)) prepaidSimSlideMenuList.convertedMENU?.ITEM?.get(position)?.NAMEC else prepaidSimSlideMenuList.convertedMENU?.ITEM?.get(position)?.NAMEE
        val gsonREFID = prepaidSimSlideMenuList.convertedMENU?.ITEM?.get(position)?.REFID

        val gsonLINK = (if (language.equals("zh", true)) prepaidSimSlideMenuList.convertedMENU?.ITEM?.get(position)?.LINKC else prepaidSimSlideMenuList.convertedMENU?.ITEM?.get(position)?.LINKE)
        val gsonCLICKABLE = prepaidSimSlideMenuList.convertedMENU?.ITEM?.get(position)?.CLICKABLE

        // The icon link is decoded as well. An empty result hides the icon instead of loading it
        // with Glide.
        val gsonICONLINK = URLDecoder.decode(prepaidSimSlideMenuList.convertedMENU?.ITEM?.get(position)?.ICONLINK, "UTF-8")
        when (holder) {
            is CategoryViewHolder -> {
                val categoryViewHolder: CategoryViewHolder = holder as CategoryViewHolder
                categoryViewHolder.text().setText(gsonMENU)
                if (gsonICONLINK.isNotEmpty()) {
                    categoryViewHolder.icon().visibility = View.VISIBLE
                    Glide.with(activity).load(gsonICONLINK).into(categoryViewHolder.icon())
                } else {
                    categoryViewHolder.icon().visibility = View.GONE
                    // Without an icon, the title's padding is also cleared. This is the only place
                    // where padding is changed.
                    categoryViewHolder.text().setPadding(0, 0, 0, 0)
                }
                // Only clickable items open their link
                if (gsonCLICKABLE == true) {
                    // The lambda captures this bind's REFID, link and position. The else branch
                    // sets the listener to null, so a recycled holder that once showed a clickable
                    // row stops opening that row's link.
                    categoryViewHolder.layout().setOnClickListener {
                        openMenuLink(gsonREFID, gsonLINK, position)
                    }
                } else {
                    categoryViewHolder.layout().setOnClickListener(null)
                }

            }
            is SubTitleViewHolder -> {
                val subTitleViewHolder: SubTitleViewHolder = holder as SubTitleViewHolder
                if (gsonICONLINK.isNotEmpty()) {
                    subTitleViewHolder.icon().visibility = View.VISIBLE
                    Glide.with(activity).load(gsonICONLINK).into(subTitleViewHolder.icon())
                } else {
                    subTitleViewHolder.icon().visibility = View.GONE
                }
                subTitleViewHolder.text().setText(gsonMENU)
                // Only clickable items open their link
                if (gsonCLICKABLE == true) {
                    // Same capture and clearing rule as for category rows.
                    subTitleViewHolder.layout().setOnClickListener {
                        openMenuLink(gsonREFID, gsonLINK, position)
                    }
                } else {
                    subTitleViewHolder.layout().setOnClickListener(null)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Rows are inflated with attachToRoot false because RecyclerView attaches each row itself.
        val inflater = LayoutInflater.from(parent.context)
        // These fields are read later, when rows bind and clicks arrive, and are refreshed each
        // time a holder is created. A bind always follows a creation, so the language is then "zh"
        // or "en".
        if (activity is GeneralActivity_TnG) {
            msisdn = activity.loginMrt
            sid = activity.sid
            // Any appLanguage other than "zh" (in any letter case) maps to "en", which the bind
            // and click code treat as selecting the E fields.
            language = if (activity.appLanguage.equals("zh", true)) "zh" else "en"
        } else {
            // Unlike in openMenuLink, this cast is outside any try, so a host that is neither
            // activity type fails as soon as the first row is created.
            val activity: GeneralActivity = activity as GeneralActivity
            msisdn = activity.loginMrt
            sid = activity.sid
            language = if (activity.appLanguage.equals("zh", true)) "zh" else "en"
        }
        return when (viewType) {
            0 -> {
                // The viewType is the item ID from getItemViewType, so one holder type serves
                // every item that shares an ID class.
                val viewUnderline: View = inflater.inflate(R.layout.prepaid_underline_item, parent, false)
                UnderlineViewHolder(viewUnderline, viewType)
            }
            100 -> {
                val viewCategory: View = inflater.inflate(R.layout.prepaid_category_title_item, parent, false)
                CategoryViewHolder(viewCategory, viewType)
            }
            else -> {
                val subTitle: View = inflater.inflate(R.layout.prepaid_sub_title_item, parent, false)
                // Every ID other than 0 and 100 lands here, so unexpected IDs still render as
                // subtitle rows.
                SubTitleViewHolder(subTitle, viewType)
            }
        }
    }
}
