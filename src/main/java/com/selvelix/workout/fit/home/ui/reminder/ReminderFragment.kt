/*
 * Shows the user's workout reminders in a list, lets them add, edit, toggle and delete reminders,
 * and prompts for notification permission when it is off. The ViewModel's reminderList LiveData is
 * the source: an observer copies each new list into the row adapter, which sits inside a
 * header/footer wrapper that appends an add-reminder row. onCreateView gets the ViewModel and
 * registers that observer, onViewCreated wires the click handlers, builds the wrapper and adds the
 * footer, and onStart rechecks notification status before attaching the wrapper to the
 * RecyclerView. Edits go through dialogs whose results are handed back to the ViewModel.
 */
package com.selvelix.workout.fit.home.ui.reminder

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selvelix.workout.fit.home.R
import com.selvelix.workout.fit.home.VApp
import com.selvelix.workout.fit.home.adapter.itemdecoration.BasicItemDecoration
import com.selvelix.workout.fit.home.adapter.reminder.ReminderAlarmAdapter
import com.selvelix.workout.fit.home.data.AppDatabase
import com.selvelix.workout.fit.home.data.ReminderAlarmBean
import com.selvelix.workout.fit.home.data.ReminderAlarmRepository
import com.selvelix.workout.fit.home.ui.base.BaseDialogFragment
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.util.DisplayUtils
import app.util.LogUtils

class ReminderFragment : Fragment(){

private var reminderViewModel: ReminderViewModel? = null
   /**
    * Created on first use because requireContext needs an attached fragment; it starts empty and
    * is filled only by the reminderList observer.
    */
   private val adapter: ReminderAlarmAdapter by lazy {
       ReminderAlarmAdapter(requireContext(), mutableListOf())}
    /**
     * Null until onViewCreated builds it, hence the null-safe calls on it.
     */
    private var reminderAlarmsAdapter: HeaderAndFooterWrapper<ReminderAlarmBean>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        reminderViewModel = ViewModelProviders.of(this).get(ReminderViewModel::class.java)
        reminderViewModel?.reminderList?.observe(
            viewLifecycleOwner,
            object : Observer<List<ReminderAlarmBean>> {
                override fun onChanged(reminderAlarmBeans: List<ReminderAlarmBean>) {
                    LogUtils.clear()
                    // The list is replaced wholesale rather than diffed, and the wrapper rather
                    // than the inner adapter is notified so the footer row is redrawn along with
                    // the items.
                    adapter.datas.clear()
                    adapter.datas.addAll(reminderAlarmBeans)
                    LogUtils.print("adapter.datas size = ${adapter.datas.size}")
                    reminderAlarmsAdapter?.notifyDataSetChanged()
                }
            })
        return inflater.inflate(R.layout.fragment_reminder, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so returning from the system settings screen refreshes
        // hasPermission before the check below reads it.
        checkPushSwitchStatus()

        // The list is attached only while notifications are enabled; without permission the
        // RecyclerView keeps no adapter and shows no rows. onStart follows onViewCreated, so the
        // wrapper already exists here.
        if(reminderViewModel?.hasPermission == true){
            requireView().findViewById<RecyclerView>(R.id.rvReminder).run {
                this.adapter = reminderAlarmsAdapter
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        adapter.onClickListener = object : View.OnClickListener{
            override fun onClick(v: View) {
                // The row position comes from the clicked view's tag; a tag that is not an Int
                // throws ClassCastException.
                val position = v.tag as Int
                // Looks up the item in the LiveData value, which holds the same objects the
                // observer copied into adapter.datas, so the toggle below changes the row being
                // drawn.
                val reminderAlarmBean: ReminderAlarmBean? = reminderViewModel?.reminderList?.value?.get(position)

                if(reminderAlarmBean != null){
                    // Flips the switch in memory and redraws first, then writes the bean through
                    // the DAO on the click's thread.
                    reminderAlarmBean.isOpen = !reminderAlarmBean.isOpen
                    reminderAlarmsAdapter?.notifyDataSetChanged()
                    AppDatabase.getInstance(VApp.context).reminderAlarmDao().updateAlarm(reminderAlarmBean)
                }
            }
        }


        adapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener{
            override fun onItemLongClick(view: View, holder: RecyclerView.ViewHolder, position: Int): Boolean {
                // A long press asks for confirmation; only the btn_ok action deletes, and the item
                // is looked up by the long-pressed position when the user confirms. Returning true
                // marks the long press as handled.
                DeleteReminderFragment()
                    .setDialogActionListener(object : BaseDialogFragment.DialogActionListener{
                        override fun onAction(actionType: Int, data: Any?) {
                            when(actionType){
                                R.id.btn_ok -> {
                                    reminderViewModel?.let {
                                        val reminderAlarmBean = reminderViewModel?.reminderList?.value?.get(position)
                                        it.deleteReminder(reminderAlarmBean)
                                    }
                                }
                            }
                        }
                    })
                    .setGravity(Gravity.CENTER).show(childFragmentManager)
                return true
            }

            // A tap opens the editor for that existing reminder.
            override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {
                val reminderAlarmBean = reminderViewModel?.reminderList?.value?.get(position)
                openReminderSettingDialog(reminderAlarmBean)
            }
        })

        reminderAlarmsAdapter = HeaderAndFooterWrapper(adapter)



        // Acts only while notifications are off: it shows the permission dialog, and its Allow
        // action opens the system settings.
        requireView().findViewById<ImageView>(R.id.ivOpenReminder).setOnClickListener(object :
            View.OnClickListener{
            override fun onClick(v: View) {
                if(reminderViewModel?.hasPermission != true){
                    ReminderPermissionFragment()
                        .setDialogActionListener(object : BaseDialogFragment.DialogActionListener{
                            override fun onAction(actionType: Int, data: Any?) {
                                when(actionType){
                                    R.id.tvAllow -> {
                                        goSetting()
                                    }
                                }
                            }
                        })
                        .setGravity(Gravity.CENTER).setMargin(40).show(childFragmentManager)
                }
            }
        })


        requireView().findViewById<RecyclerView>(R.id.rvReminder).run {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(BasicItemDecoration(13.33f, 0f, 0f, 0f))
        }

        // Inflated with no parent, so its layout params are set by hand to full width and 48 dp
        // high; the footer's click starts a new reminder by passing null.
        val footerView = LayoutInflater.from(context).inflate(R.layout.item_add_reminder, null)?.apply {
            layoutParams = LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(48f))
        }

        reminderAlarmsAdapter?.addFootView(footerView)
        LogUtils.clear()

        footerView?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                openReminderSettingDialog(null)
            }
        })
    }


    /**
     * 检测推送开关状态
     */
    private fun checkPushSwitchStatus() {
        // Reads whether notifications are enabled for the whole app, stores the result in the
        // ViewModel and switches the permission banner and the reminder icon to match. Uses
        // requireView, so it must run after the view exists, as it does from onStart.
        val compat: NotificationManagerCompat = NotificationManagerCompat.from(VApp.context)
        val isOpened = compat.areNotificationsEnabled()
        reminderViewModel?.hasPermission = isOpened
        if (isOpened) {
            requireView().findViewById<LinearLayout>(R.id.llPermission).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.ivOpenReminder).setImageResource(R.drawable.ic_reminder_open)
            LogUtils.print("通知权限已经被打开")
        } else {
            requireView().findViewById<LinearLayout>(R.id.llPermission).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.ivOpenReminder).setImageResource(R.drawable.ic_reminder_close)
            LogUtils.print("通知权限没有被开启，点击去开启")
        }
    }

    private fun goSetting() {
        // On Android 8.0 and up, opens the app's notification settings page by action and package
        // extra; below that only extras are added. If startActivity throws, the catch reuses the
        // same intent, pointed at the app's details settings screen.
        val intent = Intent()
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // android 8.0引导
                intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                intent.putExtra("android.provider.extra.APP_PACKAGE", context?.packageName)
                intent.putExtra("android.provider.extra.CHANNEL_ID", context?.applicationInfo?.uid)
            } else {
                // android 8.0以下
                intent.putExtra("app_package", context?.packageName)
                intent.putExtra("app_uid", context?.applicationInfo?.uid)
            }
            startActivity(intent)
        } catch (e: Exception) {
            // 抛出异常就直接打开设置页面
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            intent.data = Uri.fromParts("package", context?.packageName, null)
            startActivity(intent)
        }
    }

    private fun openReminderSettingDialog(reminderAlarmBean: ReminderAlarmBean?) {

        // A null bean means a new reminder: on the IO dispatcher it takes its time from the last
        // stored alarm, or "06:00" when there is none, so a last alarm at 07:30 gives a new one
        // starting at 07:30.
        if(reminderAlarmBean == null){
            GlobalScope.launch(Dispatchers.IO){
                val newReminderAlarm = ReminderAlarmBean()

                val reminderAlarmRepository =
                    ReminderAlarmRepository.getInstance(
                        AppDatabase.getInstance(VApp.context).reminderAlarmDao())
                val lastReminderAlarm = reminderAlarmRepository.getLastReminderAlarm()
                val firstTimePatternStr = "06:00"
                newReminderAlarm.time = lastReminderAlarm?.time ?: firstTimePatternStr
                // The dialog is shown back on the main dispatcher, since fragment transactions
                // must run on the main thread.
                launch(Dispatchers.Main) {
                    SetReminderDialogFragment(newReminderAlarm).setDialogActionListener(object : BaseDialogFragment.DialogActionListener{
                        override fun onAction(actionType: Int, data: Any?) {
                            when(actionType){
                                R.id.reminder_set -> {
                                    // Both new and existing reminders go back through
                                    // addOrChangeReminder with the bean the dialog returns as
                                    // data.
                                    reminderViewModel?.addOrChangeReminder(data as ReminderAlarmBean)
                                }
                            }
                        }
                    }).setGravity(Gravity.BOTTOM).show(childFragmentManager)
                }
            }
        }else {
            // An existing bean is already at hand, so the dialog opens at once without a database
            // read.
            SetReminderDialogFragment(reminderAlarmBean)
                .setDialogActionListener(object : BaseDialogFragment.DialogActionListener {
                    override fun onAction(actionType: Int, data: Any?) {
                        when (actionType) {
                            R.id.reminder_set -> {
                                val savedAlarm = data as ReminderAlarmBean
                                reminderViewModel?.addOrChangeReminder(savedAlarm)
                            }
                        }
                    }
                })
                .setGravity(Gravity.BOTTOM).show(childFragmentManager)
        }
    }
}
