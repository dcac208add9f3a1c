package com.selvelix.workout.fit.home.ui.report

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.selvelix.workout.fit.home.R
import com.selvelix.workout.fit.home.VApp

/**
 * The report's pages in order (statistics, calendar), titled for the tabs that
 * setupWithViewPager builds from this adapter.
 */
class FmPagerAdapter(fm: FragmentManager, private val fragments: List<Fragment>) :
    FragmentPagerAdapter(fm) {

    private val titles = intArrayOf(R.string.report_tab_statistics, R.string.report_tab_calendar)

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence = VApp.context.getString(titles[position])
}
