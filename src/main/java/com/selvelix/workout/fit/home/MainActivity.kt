/*
 * Hosts a side-drawer menu that swaps pages into one content area and handles back navigation and
 * a timed exit. initData builds the menu entries, opens the first one, then wires up the menu list
 * and the drawer listener. open reuses or creates a page through mPageCache, keyed by each entry's
 * icon resource. Dialog pages are shown centred, and other pages go through replaceFragment, which
 * hides the old page rather than removing it. mLastFragment records the visible non-dialog page
 * and drives back handling and menu-highlight restoring.
 */
package com.selvelix.workout.fit.home

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout

import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dinuscxj.progressbar.CircleProgressBar
import com.selvelix.workout.fit.home.adapter.home.MenuAdapter
import com.selvelix.workout.fit.home.app.BaseActivity
import com.selvelix.workout.fit.home.ui.base.BaseDialogFragment
import com.selvelix.workout.fit.home.ui.bodydata.BodyDataFragment
import com.selvelix.workout.fit.home.ui.feedback.FeedbackFragment
import com.selvelix.workout.fit.home.ui.permission.PermissionFragment
import com.selvelix.workout.fit.home.ui.rating.RatingFragment
import com.selvelix.workout.fit.home.ui.reminder.ReminderFragment
import com.selvelix.workout.fit.home.ui.report.ReportFragment
import com.selvelix.workout.fit.home.ui.share.ShareFragment
import com.selvelix.workout.fit.home.ui.workout.WorkoutFragment
import com.selvelix.workout.fit.home.view.FontTextView

import task.TaskUtils

import app.util.AdBanner
import app.util.DisplayUtils
import app.util.LogUtils
import app.util.NavigationBarTheme

import rating.RatingUtils

import menu.MenuItem

class MainActivity : BaseActivity(), View.OnClickListener, DrawerLayout.DrawerListener {
    /**
     * Set only by replaceFragment, so showing a dialog page leaves it pointing at the page
     * underneath.
     */
    private var mLastFragment: Fragment? = null
    /**
     * Order matters: index 0 is treated as home by changeToHome and refreshHome, and index 1 is
     * used by refreshReport.
     */
    private val mMenuList = mutableListOf<MenuItem>()
    private lateinit var mAdapter: MenuAdapter

    //代理点击事件
    override fun onClick(v: View) {
        if (v == findViewById<View>(R.id.menuBtn)) openMenu()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        LogUtils.e("dsfasdfasd","MainActivity onCreate")
        //初始化navigation bar颜色
        NavigationBarTheme.applyNavigationTheme(this, true)
        // Saved pages are not restored: initData opens the home page afresh with an empty page cache.
        super.onCreate(null)
        setContentView(R.layout.activity_main)
        findViewById<View>(R.id.menuBtn).setOnClickListener(this)

        initData()
    }

    // 初始化数据和菜单
    private fun initData() {
        mMenuList.add(MenuItem("WORKOUT", R.drawable.menu_home,WorkoutFragment::class.java,true))
        mMenuList.add(MenuItem("REPORT",R.drawable.menu_report,ReportFragment::class.java,true))
        mMenuList.add(MenuItem("BODY DATA", R.drawable.menu_body, BodyDataFragment::class.java,true))
        mMenuList.add(MenuItem("REMINDER", R.drawable.menu_reminder,ReminderFragment::class.java,true))
        mMenuList.add(MenuItem("PERMISSION", R.drawable.menu_permission,PermissionFragment::class.java, true))
        mMenuList.add(MenuItem("RATING", R.drawable.menu_rate,RatingFragment::class.java, true))
        mMenuList.add(MenuItem("FEEDBACK", R.drawable.menu_feedback,FeedbackFragment::class.java, true))
        mMenuList.add(MenuItem("SHARE", R.drawable.menu_share, ShareFragment::class.java, true))
        // open does not touch mAdapter, so it can run before setMenu. changeToHome and
        // restoreStatus do need the adapter, and they only run later on back press or dialog
        // dismiss.
        open(mMenuList[0])
        setMenu()
        listenDrawerLayout()
    }

    /**
     * 设置drawerLayout监听器
     */
    private fun listenDrawerLayout() {
        val drawerLayout = findViewById<DrawerLayout>(R.id.drawerLayout)
        drawerLayout.addDrawerListener(this)
    }

    //设置menu数据
    private fun setMenu() {
        findViewById<RecyclerView>(R.id.menuListView).layoutManager = LinearLayoutManager(this)
        mAdapter = MenuAdapter(mMenuList, this)
        findViewById<RecyclerView>(R.id.menuListView).adapter = mAdapter
    }

    /**
     * 打开菜单
     */
    fun openMenu() {
        val drawer = findViewById<DrawerLayout>(R.id.drawerLayout)
        drawer.openDrawer(Gravity.START)
    }

    /**
     * 关闭菜单
     */
    fun closeMenu() {
        val drawer = findViewById<DrawerLayout>(R.id.drawerLayout)
        drawer.closeDrawer(Gravity.START)
    }

    //按menu切换界面
    fun open(item: MenuItem) {
        // Cache key is the icon resource, so entries sharing an icon would share one page. Dialog
        // pages are cached too, so the same dialog instance is shown again on reopening.
        var newFragment: Fragment? = mPageCache[item.iconRes]
        if (newFragment == null) {
            val fragmentClass = item.fragmentClass
            // newInstance needs a public no-argument constructor on every menu page class.
            newFragment = fragmentClass.newInstance() as Fragment
            mPageCache[item.iconRes] = newFragment
        }
        if (newFragment is BaseDialogFragment) {
            showDialog(newFragment)
        } else {
            // The title changes only for normal pages; a dialog leaves the title of the page
            // beneath it.
            findViewById<FontTextView>(R.id.titleTv).text = item.title
            replaceFragment(newFragment)
        }
        closeMenu()
    }

    // 弹窗显示，还原menu栏状态
    private fun showDialog(newFragment: BaseDialogFragment) {
        // When the dialog is dismissed, restoreStatus moves the menu selection back to the entry
        // of the page still showing.
        newFragment.show(
            supportFragmentManager, object : BaseDialogFragment.DismissListener {
                override fun onDismiss() {
                    restoreStatus()
                }
            }).setGravity(Gravity.CENTER)
    }

    // 自身后退，切换至主界面
    private fun changeToHome() {
        if (mLastFragment is DialogFragment) {
            return
        }
        open(mMenuList[0])
        // Keeps the menu highlight in step with the page just opened, since open itself never
        // touches the adapter.
        mAdapter.select(0)
    }


    //切换menu栏位置动画
    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
        // slideOffset runs from 0 (closed) to 1 (open), and the content is pushed by up to 260dp.
        // For example, an offset of 0.5 moves it by the pixel size of 130dp.
        val widthPixels = DisplayUtils.dpToPx(260f)
        val moveFactor = widthPixels * slideOffset
        findViewById<FrameLayout>(R.id.mainRoot).translationX = moveFactor
    }

    override fun onDrawerOpened(drawerView: View) {
    }

    override fun onDrawerClosed(drawerView: View) {
    }

    override fun onDrawerStateChanged(newState: Int) {
    }

    //菜单切换底部主界面切换
    private fun replaceFragment(newFragment: Fragment) {
        // Reopening the visible page makes no transaction.
        if (newFragment == mLastFragment) {
            return
        }
        val ft = supportFragmentManager.beginTransaction()
        val addedFragments = supportFragmentManager.fragments
        // Pages are hidden rather than removed, so each keeps its views and state while another
        // page is shown.
        if (addedFragments.contains(newFragment)) {
            ft.hide(mLastFragment!!).show(newFragment)
        } else {
            if (mLastFragment == null) ft.add(R.id.contentRoot, newFragment)
            else ft.hide(mLastFragment!!).add(R.id.contentRoot, newFragment)
        }
        // Allows switching even after state was saved; the activity does not restore saved pages
        // anyway.
        ft.commitAllowingStateLoss()
        mLastFragment = newFragment
    }

    private fun getItem(fragment: Fragment): Int {
        // Reverse lookup: find the icon key whose cached page is this fragment, then the menu
        // index with that icon. For example, the cached ReportFragment maps to menu_report and
        // gives index 1. Indexing with [0] throws if the fragment is not cached.
        val iconRes = mPageCache.keys.filter { mPageCache[it] == fragment }[0]
        return mMenuList.indexOf(
            mMenuList.filter { it.iconRes == iconRes }[0]
        )
    }

    // 重置menu位置
    private fun restoreStatus() {
        mAdapter.select(getItem(mLastFragment!!))
    }

    private var mExitAnim: ValueAnimator? = null
    private fun startExitAnim() {
        findViewById<View>(R.id.exitRoot).visibility = View.VISIBLE
        findViewById<CircleProgressBar>(R.id.exitProgress).progress = 0
        // The maximum of 3000 serves both as the progress range and as the duration in
        // milliseconds, so progress rises by one unit per millisecond after a 500 ms delay.
        findViewById<CircleProgressBar>(R.id.exitProgress).max = 3000
        mExitAnim = ValueAnimator.ofInt(0, findViewById<CircleProgressBar>(R.id.exitProgress).max)
        mExitAnim?.let {
            it.interpolator = LinearInterpolator()
            it.duration = findViewById<CircleProgressBar>(R.id.exitProgress).max.toLong()
            it.startDelay = 500
            it.addUpdateListener {
                findViewById<CircleProgressBar>(R.id.exitProgress).progress =
                    mExitAnim!!.animatedValue as Int
            }
            it.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Hiding the overlay and leaving are routed through TaskUtils.postDelayed with
                    // zero delay instead of running directly inside the end callback.
                    TaskUtils.postDelayed(object : Runnable {
                        override fun run() {
                            findViewById<View>(R.id.exitRoot).visibility = View.GONE
                            toHome()
                        }
                    }, 0)
                }
            })
            it.start()
        }
    }

    private fun toHome() {
        // moveTaskToBack returns false when the task could not be moved, and then the home screen
        // is launched instead.
        val movedToBack = moveTaskToBack(true)
        if (!movedToBack) {
            val intent = Intent()
            intent.action = Intent.ACTION_MAIN
            intent.addCategory(Intent.CATEGORY_HOME)
            startActivity(intent)
        }
    }

    /**
     * Lives as long as the activity and is never cleared, so every page opened stays in memory.
     */
    private val mPageCache = HashMap<Int, Fragment>()

    // 判断当前是否不在主界面
    private fun isntHome(): Boolean {
        // Also true when nothing has been shown yet, because null is not a WorkoutFragment.
        return mLastFragment !is WorkoutFragment
    }

    override fun onBackPressed() {
        if (isntHome()) {
            changeToHome()
        } else {
            // A pending rating prompt takes priority. The exit countdown starts only when no
            // prompt is due.
            if (RatingUtils.RatingPrompt.shouldShowRating(this)) {
                RatingFragment().show(supportFragmentManager).setGravity(Gravity.CENTER)
            } else {
                startExitAnim()
                AdBanner.releaseAd()
            }
        }
    }

    fun refreshHome() {
        // Returns quietly if the page was never opened. Calling onResume directly re-runs the
        // page's own resume code without a real lifecycle change.
        val homeFragment = mPageCache[mMenuList[0].iconRes] ?: return
        homeFragment.onResume()
    }

    fun refreshReport() {
        val reportFragment = mPageCache[mMenuList[1].iconRes] ?: return
        reportFragment.onResume()
    }

    override fun onStop() {
        super.onStop()
        // Pausing and removing the listeners means the end callback never fires, so the app does
        // not leave while stopped.
        stopAnim()
    }


    override fun onResume() {
        super.onResume()
        // A visible exit overlay means the countdown was interrupted, so a fresh animation starts
        // again from zero.
        if (findViewById<View>(R.id.exitRoot).visibility == View.VISIBLE) {
            startExitAnim()
        }
    }

    override fun onPause() {
        super.onPause()
        stopAnim()
    }

    private fun stopAnim() {
        mExitAnim?.pause()
        mExitAnim?.removeAllListeners()
    }

}
