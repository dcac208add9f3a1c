/*
 * Hosts a two-tab pager holding a statistics page and the calendar page, built when the view is
 * created. Both pages receive this fragment at creation. refreshHome passes the call on to the
 * hosting activity.
 */
package com.selvelix.workout.fit.home.ui.report

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.selvelix.workout.fit.home.MainActivity
import com.selvelix.workout.fit.home.R
import kotlinx.android.synthetic.main.fm_report.*

class ReportFragment : Fragment() {

    // The first onResume only clears this flag; each later resume rebuilds the pager and its
    // pages.
    var isFirst = true

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fm_report, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setData()
    }

    private fun setData() {

        val fragments = ArrayList<Fragment>()
        fragments.add(StatisticsFragment.create(this))
        fragments.add(CalendarFragment.create(this))
        tabLayout.addTab(tabLayout.newTab())
        tabLayout.addTab(tabLayout.newTab())
        tabLayout.setupWithViewPager(viewPager, false)
        viewPager.adapter =
                FmPagerAdapter(childFragmentManager, fragments)
    }

    override fun onResume() {
        super.onResume()
        if(isFirst) {
            isFirst = false
        } else {
            isFirst = false
            setData()
        }
    }

    fun refreshHome() {
        (activity as MainActivity).refreshHome()
    }
}
