/*
 * Builds an intro slide that lists the app's languages and records the chosen language code in
 * default shared preferences under "pref_language". newInstance puts the layout id in the
 * arguments, onCreate reads it back, and onCreateView builds the item list, preselects the device
 * language and attaches the adapter. The adapter and the fragment share the same LanguageItem
 * objects. A tap that moves the selected flag in languageObjList therefore changes what the
 * adapter draws on the next refresh. The AppIntro slide colour comes from
 * getDefaultBackgroundColor and is applied to the inflated root.
 */
package com.evvivan.wifipasswordshowpro.fragment

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import com.github.paolorotolo.appintro.ISlideBackgroundColorHolder
import com.evvivan.wifipasswordshowpro.R
import java.util.ArrayList
import java.util.Locale

class LanguageFragment : Fragment(), ISlideBackgroundColorHolder {
    private var layoutResId: Int = 0
    private val tag = "LanguageFragment"
    lateinit var listView: ListView
    lateinit var languageObjList: MutableList<LanguageItem>
    lateinit var layoutContainer: View

    /**
     * Context.getColor exists only from API 23 (M), so older versions use the Resources method
     * instead.
     */
    override fun getDefaultBackgroundColor(): Int {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity!!.getColor(R.color.colorIntro4bg)
        } else {
            resources.getColor(R.color.colorIntro4bg)
        }
    }

    /**
     * Depends on onCreateView having set layoutContainer; if it is called earlier, the lateinit
     * property throws.
     */
    override fun setBackgroundColor(backgroundColor: Int) {
        layoutContainer.setBackgroundColor(backgroundColor)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this argument layoutResId stays 0, so fragments should be created through
        // newInstance, which always sets it.
        if (arguments != null && arguments!!.containsKey(argLayoutResId)) {
            layoutResId = arguments!!.getInt(argLayoutResId)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        // Inflate the layout for this fragment
        val view = inflater.inflate(layoutResId, container, false)
        // For a view inflated without attaching to the container, rootView is that view itself, so
        // the slide colour is painted on this layout's root.
        layoutContainer = view.rootView
        listView = view.findViewById(R.id.list_view)

        // The two arrays are paired by index: the name at i uses the code at i. The code array
        // therefore needs at least as many entries as the name array.
        val languageNames = resources.getStringArray(R.array.language)
        val languageCodes = resources.getStringArray(R.array.language_values)

        languageObjList = ArrayList()
        for (i in languageNames.indices) {
            languageObjList.add(LanguageItem(0, languageNames[i], languageCodes[i]))
        }

        var index = 0
        try {
            // Only the language part is kept. For a default locale of en_US, "en" is compared with
            // each code, ignoring case.
            val locale = Locale(Locale.getDefault().language)
            var found = false
            for (c in languageObjList) {
                if (c.code.equals(locale.language, ignoreCase = true)) {
                    // LanguageItem does not override equals, so lastIndexOf finds this exact
                    // object and returns its position in the list.
                    index = languageObjList.lastIndexOf(c)
                    languageObjList[index].selected = true

                    PreferenceManager.getDefaultSharedPreferences(activity)
                            .edit().putString("pref_language", locale.language).apply()
                    found = true
                    break
                }
            }
            // With no match, the first item is highlighted and its code is stored.
            if (!found) {
                index = 0
                languageObjList[index].selected = true
                PreferenceManager.getDefaultSharedPreferences(activity)
                        .edit().putString("pref_language", languageObjList[index].code).apply()
            }
        } catch (e: Exception) {
            // On any exception the first row is highlighted, but no code is stored.
            index = 0
            languageObjList[index].selected = true
            e.printStackTrace()
        }

        listView.adapter = LanguageListAdapter(context!!, languageObjList)
        try {
            listView.setSelection(index)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    inner class LanguageListAdapter(context: Context, values: List<LanguageItem>) : ArrayAdapter<LanguageItem>(context, R.layout.country_list_item, values) {
        /**
         * A separate list holding the same item objects. Clicks change the flags through
         * languageObjList, and this list sees those changes.
         */
        private val items = ArrayList<LanguageItem>()

        init {
            items.addAll(values)
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val item = items[position]
            val itemView = inflater.inflate(R.layout.country_list_item, parent, false)
            // A tap clears every flag and marks only this position. It then redraws all rows so
            // the highlight moves, and stores this item's code in place of the one written in
            // onCreateView.
            itemView.setOnClickListener {
                for (i in 0 until languageObjList.size) {
                    languageObjList[i].selected = false
                }
                languageObjList[position].selected = true

                this@LanguageListAdapter.notifyDataSetChanged()

                val prefManager = PreferenceManager.getDefaultSharedPreferences(activity)
                prefManager.edit().putString("pref_language", item.code).apply()
            }
            if (item.selected) {
                itemView.setBackgroundResource(R.color.colorItemPressed)
            } else {
                itemView.setBackgroundResource(R.color.colorTranparent)
            }
            itemView.findViewById<TextView>(R.id.tv_country_name).text = item.name
            return itemView
        }
    }

    class LanguageItem(private val sortOrder: Int,
                       val name: String, val code: String) {

        var selected: Boolean = false
    }

    companion object {
        /**
         * Key that newInstance and onCreate share for the layout resource id.
         */
        private var argLayoutResId = "layoutResId"

        fun newInstance(layoutResId: Int): LanguageFragment {
            val frag = LanguageFragment()
            val args = Bundle()
            args.putInt(argLayoutResId, layoutResId)
            frag.arguments = args
            return frag
        }
    }

}
