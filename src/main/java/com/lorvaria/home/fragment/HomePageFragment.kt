/*
 * Drives the home screen of a cleaner app: a top scan card, a grid of feature banners, a list of
 * tools, a storage bar and member-only shortcuts. HomePageViewModel feeds the card and both lists
 * through LiveData observed in initData. updateTopScan switches the card between type 1, type 2
 * and other states, and each time replaces the scroll listener that tints the title bar. Clean
 * taps go through requestCleanPermission, which asks for storage permissions a limited number of
 * times, starts a scan for each granted result and then calls startCleanAction. onResume refreshes
 * data, the permission banner and storage use, then asks VipDialogViewModel for member status,
 * which triggers scheduleAutoTasks when true.
 */
package com.lorvaria.home.fragment

import android.animation.Animator
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvaria.base.CommonApp
import com.lorvaria.base.utils.LogUtils
import com.lorvaria.base.view.SecurityLottieAnimationView
import com.lorvaria.cleaner.base.fragment.LazyAndroidXFragment
import com.lorvaria.cleaner.data.CommodityBean
import com.lorvaria.cleaner.module.home.newfunction.funcion.autoquicenandclean.AutoFuncationResultActivity
import com.lorvaria.cleaner.module.home.newfunction.funcion.autoquicenandclean.VipDialogActivity
import com.lorvaria.cleaner.module.home.newfunction.funcion.autoquicenandclean.autoclean.manager.AutoCleanManager
import com.lorvaria.cleaner.module.home.newfunction.funcion.autoquicenandclean.viewmodel.VipDialogViewModel
import com.lorvaria.cleaner.module.home.newfunction.funcion.deepclean.activity.DeepCleanScanActivity
import com.lorvaria.cleaner.module.home.newfunction.funcion.newdeep.view.NewDeepCleanView
import com.lorvaria.cleaner.utils.NativeBoostUtil
import com.lorvaria.home.R
import com.lorvaria.home.viewmodel.HomePageViewModel
import com.starbaba.base_clean.core.CleanEngine

import io.reactivex.disposables.Disposable

import java.util.Calendar
import java.util.Date

import unnamed.AdManager
import unnamed.AppConfig
import unnamed.AppEnvironment
import unnamed.AppSettings
import unnamed.BackgroundGradientUtil
import unnamed.BannerItem
import unnamed.ClickEventTracker
import unnamed.ConditionChecker
import unnamed.DateUtils
import unnamed.DialogManager
import unnamed.EventBusHelper
import unnamed.EventReporter
import unnamed.HandlerUtil
import unnamed.PageStatsTracker
import unnamed.PermissionResult
import unnamed.PrefsHelper
import unnamed.RxPermissionRequester
import unnamed.ScanTitleFormatter
import unnamed.SettingsUtil
import unnamed.SizeFormatter
import unnamed.StorageInfo
import unnamed.ToolItem
import unnamed.TopScanData
import unnamed.WallpaperSettingHelper
import unnamed.WebPageOpener

/**
 * 首页
 */
class HomePageFragment : LazyAndroidXFragment(), View.OnClickListener, DialogManager.DialogListener {

    /**
     * Read by handleFromPage, where the value 手机加速 is consumed once and reset to null.
     */
    @JvmField
    @Autowired
    var fromPage: String? = null

    /**
     * Set in initData by createHomeViewModel. It is null until then, so the safe calls made before
     * that point do nothing.
     */
    private var viewModel: HomePageViewModel? = null
    /**
     * 是否显示过新手特性
     */
    private var newGuideShown = false

    /**
     * banner bean
     */
    private val bannerItems: ArrayList<BannerItem> = ArrayList()
    /**
     * bottomToolsAdapter is built on this same list, so the bottomToolsLiveData observer edits it
     * in place and then only needs notifyDataSetChanged.
     */
    private val toolItems: ArrayList<ToolItem>? = ArrayList()

    /**
     * Holds the last card state passed to updateTopScan. The next call compares against it to
     * decide whether to swap the Lottie file, and startCleanAction runs the in-place clean only
     * when its type is 3.
     */
    private var topScanData: TopScanData? = null
    /**
     * Lets onResume skip refreshData on the first resume after creation and call it on every later
     * one.
     */
    private var firstResume = true
    /**
     * Reset to true by each onStop. Set to false by handleFromPage only once it passes the
     * fromPage and splash-ad checks.
     */
    private var firstStart = true
    /**
     * When true, startCleanAction records 表盘 rather than 一键清理 as the clean source and clears the
     * flag, so it affects a single clean.
     */
    private var firstCleanFlag = false
    /**
     * The item click handlers of both adapters index bannerItems and toolItems, so those lists
     * must hold what each adapter shows.
     */
    private var middleFeatureAdapter: BaseQuickAdapter<BannerItem, BaseViewHolder>? = null
    private var bottomToolsAdapter: BaseQuickAdapter<ToolItem, BaseViewHolder>? = null

    /**
     * Requested together by requestCleanPermission and by the tv_test1 handler. Each granted
     * result starts its own scan in refreshScanRubbish.
     */
    private val permissions = arrayOf("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")

    override fun onDialogLifecycleChanged(state: Int) {

    }

    override fun onDialogDismissed() {

    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_new_home_ex, container, false)
    }

    /**
     * initView must run before initData. The observers in initData call setNewData and
     * notifyDataSetChanged on the adapters that initView creates, and without those adapters the
     * safe calls skip the update.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }

    /**
     * Set to true by startCleanAction and cleared 3045 ms after each start of the top Lottie
     * animation.
     */
    private var pendingAnimation = true

    /**
     * Each read asks ViewModelProvider for the fragment-scoped instance, which is created once and
     * then returned again. Every use here therefore shares one vipLiveData and one commodityList.
     */
    val vipViewModel: VipDialogViewModel
        get() = ViewModelProvider(this).get(VipDialogViewModel::class.java)

    fun initView() {


        // The background image starts fully opaque. startCleanAction and the finished-state branch
        // of updateTopScan set it to 1 again.
        view?.findViewById<ImageView>(R.id.lottie_view_bg_blue)?.alpha = 1f
        view?.findViewById<ImageView>(R.id.tv_clean)?.setOnClickListener { v ->

            onClick(v)
        }
        // The member card only opens the member flow for non-members. When vipLiveData holds true,
        // the tap is tracked but does nothing else.
        view?.findViewById<ConstraintLayout>(R.id.cl_virus)?.setOnClickListener {
            ClickEventTracker.trackEvent("PayPop", "open_entrance", "首页会员banner")
            ClickEventTracker.trackEvent("HomePage", "page_click", "会员banner")

            if (vipViewModel.vipLiveData.value != true) {
                showVipDialog()
            }
        }
        // The title bar starts transparent and is tinted by scroll position. updateTopScan later
        // replaces this listener with one for each card state.
        requireView().findViewById<LinearLayout>(R.id.llTitle).setBackgroundColor(Color.argb(0, 255, 255, 255))

        // scrollY is used directly as the alpha up to 254, and from 255 on the color is fully
        // opaque. For example, scrollY 100 gives argb(100, 0x09, 0xb6, 0xfe) and scrollY 300 gives
        // alpha 255, so the alpha stays within 0..255.
        requireView().findViewById<NestedScrollView>(R.id.scrollView).setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { scrollView, scrollX, scrollY, oldScrollX, oldScrollY ->
                if(scrollY<0xff){
                    requireView().findViewById<LinearLayout>(R.id.llTitle).setBackgroundColor(Color.argb(scrollY, 0x09, 0xb6, 0xfe))
                }else{
                    requireView().findViewById<LinearLayout>(R.id.llTitle).setBackgroundColor(Color.argb(255, 0x09, 0xb6, 0xfe))
                }
            })
        // The listener's only work is the delayed clear of pendingAnimation, which HandlerUtil
        // runs 3045 ms after each start.
        requireView().findViewById<SecurityLottieAnimationView>(R.id.lottie_view).addAnimListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                HandlerUtil.postDelayed({
                    if (pendingAnimation) {
                        pendingAnimation = false
                    }
                }, 3045)
            }

            override fun onAnimationEnd(animation: Animator) {

            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }

        })

        // Both permission views route to onClick, which opens the permission list page for these
        // two ids.
        view?.findViewById<SecurityLottieAnimationView>(R.id.lottie_view_permission_warn)?.setOnClickListener { v: View? ->

            onClick(v!!)}
        view?.findViewById<FrameLayout>(R.id.fl_permission_desc)?.setOnClickListener { v: View? -> onClick(v!!) }

        initMiddleFeature()
        initBottomTools()
        // The pre-draw listener posts showNewGuide once, just before tv_clean first draws, and
        // then removes itself so later frames post nothing. isNewGuideEnabled returns false, so
        // this block is skipped.
        if (isNewGuideEnabled()) {
            view?.findViewById<ImageView>(R.id.tv_clean)?.viewTreeObserver?.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    EventBusHelper.post("showNewGuide", Boolean::class.java, true)
                    view?.findViewById<ImageView>(R.id.tv_clean)?.viewTreeObserver?.removeOnPreDrawListener(this)
                    return true
                }

            })
        }
        // The banner is only shown here. onResume applies the inverse rule and hides it again.
        if (!SettingsUtil.hasAllPermissions(context) && ConditionChecker.isEnabled()) {
            requireView().findViewById<ConstraintLayout>(R.id.cl_permission).visibility = View.VISIBLE
        }
        // tv_more posts gotoHomeToolFragment through EventBusHelper instead of navigating itself.
        requireView().findViewById<TextView>(R.id.tv_more).setOnClickListener { v -> gotoHomeTool(v) }
        //设置
        requireView().findViewById<ImageView>(R.id.img_me).setOnClickListener(this)
        //设置
        requireView().findViewById<TextView>(R.id.tv_me).setOnClickListener(this)
        //自动加速
        requireView().findViewById<ImageView>(R.id.iv_native_boost).setOnClickListener(this)
        //深度清理
        requireView().findViewById<ImageView>(R.id.iv_deep_clean).setOnClickListener(this)
        //自动清理
        requireView().findViewById<ImageView>(R.id.iv_auto_clean).setOnClickListener(this)
        // Keeps the member text in step with vipLiveData. onResume also sets the same view from
        // the static VipDialogViewModel.isVip, so two sources write to it.
        vipViewModel.vipLiveData.observe(viewLifecycleOwner) { b ->
            requireView().findViewById<TextView>(R.id.tv_vip_funcation_desc).setText(
                if (b) {
                    "会员专属权益"
                } else {
                    "限时免费使用"
                }
            )
        }
        // Runs the same permission request as requestCleanPermission, but onComplete calls
        // checkLaunchState instead of startCleanAction. No clean starts from this view, though the
        // request count is still raised.
        requireView().findViewById<TextView>(R.id.tv_test1)
            .setOnClickListener{
                RxPermissionRequester(this)
                .requestEach(*permissions)
                .subscribe(object : io.reactivex.Observer<PermissionResult> {
                    override fun onComplete() {
                        checkLaunchState()
                        AppConfig.setPermissionRequestCount(AppConfig.getPermissionRequestCount() + 1)
                    }

                    // An error ends the stream without raising the request count.
                    override fun onError(e: Throwable) {}
                    override fun onSubscribe(d: Disposable) {}

                    override fun onNext(permission: PermissionResult) {
                        refreshScanRubbish(permission)
                    }
                })}
    }

    fun checkLaunchState() {
    }

    /**
     * Returns false, so the guide checks in initView and updateTopScan always take their other
     * branch.
     */
    fun isNewGuideEnabled(): Boolean {
        return false
    }

    fun initMiddleFeature() {
        // Three columns, and each cell shows only the banner title.
        requireView().findViewById<RecyclerView>(R.id.rv_feature).layoutManager =  GridLayoutManager(context, 3)
        middleFeatureAdapter = object : BaseQuickAdapter<BannerItem, BaseViewHolder>(R.layout.item_new_home_middle_feature, bannerItems) {
            override fun convert(helper: BaseViewHolder, item: BannerItem?) {
                helper.setText(R.id.tv_title, item?.title)
            }
        }
        view?.findViewById<RecyclerView>(R.id.rv_feature)?.adapter = middleFeatureAdapter
        // Clicks are handled in this order: the member-dialog path, then the 网络测速 title with its
        // extras, then a plain route for everything else. After that plain route, boost and cooler
        // paths record their entry source in prefs.
        middleFeatureAdapter?.setOnItemClickListener { adapter, view, position ->
            PageStatsTracker.trackPageClick("首页", bannerItems[position].toString(),"")
            val jumpPath = bannerItems[position].jumpPath
            if (jumpPath == "/boost/VipDialogPage") {
                ClickEventTracker.trackBannerClick("深度加速banner", null, null)
                showVipDialog()
                return@setOnItemClickListener
            }
            val title = bannerItems[position].title
            if ("网络测速" == title) {
                val uri = Uri.parse(jumpPath)
                ARouter.getInstance().build(uri).withString("title", "网络优化").withBoolean("showScreenAd", true).withBoolean("showTitle", true).navigation()
                return@setOnItemClickListener
            }
            val uri = Uri.parse(jumpPath)
            ARouter.getInstance().build(uri).navigation()
            // Runs after navigation and stores 首页入口 under the key for the matching screen, boost
            // or cooler.
            if (jumpPath!!.contains("/boost/BoostActivity")) {
                PrefsHelper.putString(context, "quicken_from_page", "首页入口")

            } else if (jumpPath.contains("/boost/CPUCoolerActivity")) {
                PrefsHelper.putString(context, "cooldown_from_page", "首页入口")
            }
        }
    }

    fun initBottomTools() {
        bottomToolsAdapter = object : BaseQuickAdapter<ToolItem, BaseViewHolder>(R.layout.new_item_home_tools, toolItems) {
            override fun convert(helper: BaseViewHolder, item: ToolItem?) {
                helper.setText(R.id.tv_title, item?.title)
            }
        }
        view?.findViewById<RecyclerView>(R.id.rv_bottom_feature)?.layoutManager = LinearLayoutManager(context)
        view?.findViewById<RecyclerView>(R.id.rv_bottom_feature)?.adapter = bottomToolsAdapter
        view?.findViewById<RecyclerView>(R.id.rv_bottom_feature)?.addItemDecoration(RVWidgetDivider())
        // The first three positions route by jumpUri, and later ones are dispatched by title. A
        // later title that matches none of 快捷清理, 悬浮球 or 网络测速 does nothing.
        bottomToolsAdapter?.setOnItemClickListener { adapter, view, position ->

            val item =  toolItems?.get(position)
            if (position == 0 || position == 1 || position == 2) {
                ARouter.getInstance().build(item?.jumpUri).navigation()
            } else {
                val title = item?.title
                if (title.equals("快捷清理")) {
                   onQuickCleanClick()
                } else if (title.equals("悬浮球")) {
                    showWallpaperGuide()
                } else {
                    if ("网络测速" == item?.title) {
                        ARouter.getInstance().build(item?.jumpUri).withString("title", "网络优化").withBoolean("showScreenAd", true).withBoolean("showTitle", true).navigation()
                    }
                }
            }
        }
    }

    /**
     * 壁纸设置
     */
    fun showWallpaperGuide() {
        // Shown until onActivityResult records that a live wallpaper was set. 10000 is the request
        // code that onActivityResult checks.
        if (!AppConfig.isWallpaperGuideDone()) {
            ClickEventTracker.trackEvent("FirstStart", "activity_state", "壁纸设置引导展示")
            WallpaperSettingHelper.startWallpaperSetting(activity, 10000)
        }
    }

    /**
     * ViewModelProvider(this) scopes the model to this fragment, so the same instance is returned
     * while the fragment lives, across configuration changes too.
     */
    fun createHomeViewModel(): HomePageViewModel {
        return ViewModelProvider(this).get(HomePageViewModel::class.java)
    }

    fun initData() {
        //首页数据
        viewModel = createHomeViewModel()
        // Every emission goes to updateTopScan, which applies the card state and then stores it in
        // topScanData.
        viewModel?.topScanLiveData()?.observe(viewLifecycleOwner, Observer<TopScanData> { t ->

            updateTopScan(t) })

        // bannerItems is cleared even for a null list. For a non-null list, bannerItems gets a
        // copy of the items while the adapter receives the list itself, so the click handler reads
        // the same entries that are shown.
        viewModel?.middleFeatureLiveData()?.observe(viewLifecycleOwner, Observer { list: List<BannerItem>? ->

            bannerItems.clear()
            if (list != null) {
                bannerItems.addAll(list)
                middleFeatureAdapter?.setNewData(list)
            }
        })



        viewModel?.bottomToolsLiveData()?.observe(viewLifecycleOwner, Observer { list: List<ToolItem>? ->

            toolItems?.clear()
            if (list != null) {
                toolItems?.addAll(list)
            }
            bottomToolsAdapter?.notifyDataSetChanged()
        })

        // Only the first commodity opens the purchase dialog, and an empty or null list shows
        // nothing.
        vipViewModel.commodityList.observe(viewLifecycleOwner, Observer { commodityBeans: List<CommodityBean?>? ->

            if (commodityBeans != null && commodityBeans.size > 0) {
                openCommodityDialog(commodityBeans[0])
            }
        })
    }

    /**
     * The Lottie file changes only when the type differs from the previous call, or in the else
     * branch, which always replays. For example, a first call with type 1 sets the texts but keeps
     * the current animation. A call with type 1 after type 2 loads scan_data.json, and every call
     * with type 3 reloads clean_finish_data.json.
     */
    private fun updateTopScan(homeTopScanData: TopScanData) {

        var needLottieAnim = false
        if (topScanData != null) {
            val topScanChanged =  (homeTopScanData.type != topScanData?.type)
            if (topScanChanged) {
                needLottieAnim = true
            }
        }
        when (homeTopScanData.type) {
            1 -> {
                // Whatever formatTitle returns is removed from scanText to form the tip, so the
                // two views together show the full text.
                val title = ScanTitleFormatter.formatTitle(homeTopScanData.scanText)
                view?.findViewById<TextView>(R.id.tv_clean_title)?.setText(title)
                view?.findViewById<TextView>(R.id.tv_clean_title_tip)?.setText(homeTopScanData.scanText.replace(title, ""))
                view?.findViewById<TextView>(R.id.tv_clean_title)?.visibility = View.VISIBLE
                view?.findViewById<TextView>(R.id.tv_clean_title_tip)?.visibility = View.VISIBLE
                view?.findViewById<ConstraintLayout>(R.id.tv_cleawn_complete)?.visibility = View.GONE
                view?.findViewById<TextView>(R.id.tv_cleaning_app)?.setText("垃圾缓存扫描中…")
                view?.findViewById<TextView>(R.id.tv_clean_text)?.setText("一键清理")
                view?.findViewById<SecurityLottieAnimationView>(R.id.lottie_view)?.visibility = View.VISIBLE
                view?.findViewById<TextView>(R.id.tv_cleaning_app)?.visibility = View.VISIBLE
                view?.findViewById<ConstraintLayout>(R.id.tv_cleawn_complete)?.visibility = View.GONE
                view?.findViewById<SecurityLottieAnimationView>(R.id.tv_clean)?.setBackgroundResource(R.drawable.btn_clean_scaning)
                view?.findViewById<LinearLayout>(R.id.llTitle)?.setBackgroundColor(Color.argb(0, 255, 255, 255))
                view?.findViewById<NestedScrollView>(R.id.scrollView)
                    ?.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { scrollView, scrollX, scrollY, oldScrollX, oldScrollY ->
                        if(scrollY<0xff){
                            view?.findViewById<LinearLayout>(R.id.llTitle)?.setBackgroundColor(Color.argb(scrollY,0x09, 0xb6, 0xfe))
                        }else{
                            view?.findViewById<LinearLayout>(R.id.llTitle)?.setBackgroundColor(Color.argb(255,0x09, 0xb6, 0xfe))
                        }
                    })
            }
            2 -> {
                // Type 2 is the waiting state. titlePair sets both texts when present, the button
                // gets the orange gradient, and the title bar tints orange on scroll.
                if(null!=homeTopScanData.titlePair){
                    view?.findViewById<TextView>(R.id.tv_clean_title)?.text = homeTopScanData.titlePair?.first
                    view?.findViewById<TextView>(R.id.tv_clean_title_tip)?.text =homeTopScanData.titlePair?.second
                }

                view?.findViewById<TextView>(R.id.tv_clean_title_tip)?.visibility = View.VISIBLE
                view?.findViewById<TextView>(R.id.tv_cleaning_app)?.setText("垃圾待清理")
                view?.findViewById<SecurityLottieAnimationView>(R.id.tv_clean)?.let {
                    it.cancelAnim()
                    BackgroundGradientUtil.setGradientBackground(it.context, it, R.drawable.corners_100_gradient_fffe1c30_ffff9158)
                }
                view?.findViewById<TextView>(R.id.tv_cleaning_app)?.visibility = View.VISIBLE
                view?.findViewById<SecurityLottieAnimationView>(R.id.tv_clean)?.visibility = View.VISIBLE
                view?.findViewById<ConstraintLayout>(R.id.tv_cleawn_complete)?.visibility = View.GONE
                view?.findViewById<SecurityLottieAnimationView>(R.id.tv_clean)?.setBackgroundResource(R.drawable.btn_clean_one_key_scan)
                // newGuideShown stops showFingerGuide once the new-user guide has taken over the
                // finger animation. showFingerGuide also has its own one-time pref.
                if (isNewGuideEnabled()) {
                    newGuideShown = true
                    EventBusHelper.post("showNewGuideFinger", Boolean::class.java, true)
                } else {
                    if (!newGuideShown) {
                        showFingerGuide()
                    }
                }
                view?.findViewById<LinearLayout>(R.id.llTitle)?.setBackgroundColor(Color.argb(0, 255, 0xff, 255))
                view?.findViewById<NestedScrollView>(R.id.scrollView)
                    ?.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { scrollView, scrollX, scrollY, oldScrollX, oldScrollY ->
                        if(scrollY<0xff){
                            view?.findViewById<LinearLayout>(R.id.llTitle)?.setBackgroundColor(Color.argb(scrollY,0xff, 0x7e, 0x40))
                        }else{
                            view?.findViewById<LinearLayout>(R.id.llTitle)?.setBackgroundColor(Color.argb(255, 0xff, 0x7e, 0x40))
                        }
                    })
            }
            else -> {

                // Any other type, including 3, which startCleanAction checks for, shows the
                // finished state. The text views are hidden, the finger guide is removed, and the
                // button turns blue with the label 重新扫描.
                view?.findViewById<SecurityLottieAnimationView>(R.id.lottie_view)?.visibility = View.VISIBLE
                view?.findViewById<ImageView>(R.id.lottie_view_bg_blue)?.alpha = 1.0f
                view?.findViewById<TextView>(R.id.tv_clean_title)?.visibility = View.GONE
                view?.findViewById<TextView>(R.id.tv_clean_title_tip)?.visibility = View.GONE
                view?.findViewById<TextView>(R.id.tv_cleaning_app)?.visibility = View.GONE
                view?.findViewById<ImageView>(R.id.tv_clean)?.visibility = View.VISIBLE
                hideCleanFinger()
                view?.findViewById<SecurityLottieAnimationView>(R.id.tv_clean)?.apply {
                    BackgroundGradientUtil.setGradientBackground(
                        context,
                        this,
                        R.drawable.corners_100_gradient_ff1470ff_ff3de5ff
                    )
                }
                view?.findViewById<TextView>(R.id.tv_clean_text)?.setText("重新扫描")
                view?.findViewById<ConstraintLayout>(R.id.tv_cleawn_complete)?.visibility = View.VISIBLE
                view?.findViewById<LinearLayout>(R.id.llTitle)?.setBackgroundColor(Color.argb(0, 255, 255, 255))
                view?.findViewById<NestedScrollView>(R.id.scrollView)
                    ?.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { scrollView, scrollX, scrollY, oldScrollX, oldScrollY ->
                        if(scrollY<0xff){
                            view?.findViewById<LinearLayout>(R.id.llTitle)?.setBackgroundColor(Color.argb(scrollY,0x09, 0xb6, 0xfe))
                        }else{
                            view?.findViewById<LinearLayout>(R.id.llTitle)?.setBackgroundColor(Color.argb(255,0x09, 0xb6, 0xfe))
                        }
                    })
                needLottieAnim =  true
            }
        }
        // cancelAnim runs before setAnimation so the old file stops before the new one loads and
        // plays.
        if (needLottieAnim) {
            view?.findViewById<SecurityLottieAnimationView>(R.id.lottie_view)?.cancelAnim()
            view?.findViewById<LottieAnimationView>(R.id.lottie_view)?.setAnimation(
                when (homeTopScanData.type) {
                    1 -> "lottie/home/scan_data.json"
                    2 -> "lottie/home/normal_data.json"
                    else -> "lottie/home/clean_finish_data.json"
                }
            )
            view?.findViewById<SecurityLottieAnimationView>(R.id.lottie_view)?.playAnim()
        }
        // Stored last, so the comparison at the top of the next call sees this state.
        topScanData = homeTopScanData
    }

    fun showFingerGuide() {
        val key = "KEY_HAS_SHOWN_HOME_FINGER_ANIMATION"
        // The pref defaults to true and is set to false after the first showing. The finger
        // animation therefore appears once, and again only if the stored false is cleared.
        if (PrefsHelper.getBoolean(context, key, true)) {
            view?.findViewById<ImageView>(R.id.lottie_view_clean)?.visibility = View.VISIBLE
            view?.findViewById<SecurityLottieAnimationView>(R.id.lottie_view_clean)?.playAnim()
            // A tap on the finger clicks tv_clean, which reaches onClick and
            // requestCleanPermission, and then hides the finger.
            view?.findViewById<ImageView>(R.id.lottie_view_clean)?.setOnClickListener {
                //模拟点击
                view?.findViewById<ImageView>(R.id.tv_clean)?.performClick()
                view?.findViewById<SecurityLottieAnimationView>(R.id.lottie_view_clean)?.cancelAnim()
                view?.findViewById<ImageView>(R.id.lottie_view_clean)?.visibility = View.GONE
            }
            view?.findViewById<SecurityLottieAnimationView>(R.id.lottie_view_clean)?.addAnimListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    // Replays 1000 ms after each end while the view is still visible.
                    // hideCleanFinger or a tap ends the loop by setting the view to GONE.
                    HandlerUtil.postDelayed({
                        if (view?.findViewById<ImageView>(R.id.lottie_view_clean) != null && view?.findViewById<ImageView>(R.id.lottie_view_clean)?.visibility == View.VISIBLE) {
                            //如果还显示则播放动画
                            view?.findViewById<SecurityLottieAnimationView>(R.id.lottie_view_clean)?.playAnim()
                        }
                    }, 1000)
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })

            PrefsHelper.putBoolean(context, key, false)
        }
    }

    fun hideCleanFinger() {
        view?.findViewById<SecurityLottieAnimationView>(R.id.lottie_view_clean)?.cancelAnim()
        view?.findViewById<SecurityLottieAnimationView>(R.id.lottie_view_clean)?.visibility = View.GONE
    }

    // 是否为鸿蒙系统
    fun isHarmonyOs(): Boolean {
        var has = true
        try {
            // Class.forName succeeds only where that class can be loaded. Any Exception leaves has
            // as false.
            Class.forName("ohos.utils.system.SystemCapability")
        } catch (e: Exception) {
            has = false
        }
        return has
    }

    fun requestCleanPermission() {
        // For example, with a count of 3 or more the clean starts at once, and where isHarmonyOs
        // is true a count of 1 already skips the request. Otherwise the request runs and the count
        // rises by one when it completes.
        val hasRequestCount = AppConfig.getPermissionRequestCount()
        if (hasRequestCount >= 3) {
            //已经向用户申请了3次以上权限
            startCleanAction()
            return
        }
        // On HarmonyOS devices, only one request is allowed before cleaning starts directly.
        if (isHarmonyOs()) {
            if (hasRequestCount >= 1) {
                startCleanAction()
                return
            }
        }
        RxPermissionRequester(this)
            .requestEach(*permissions)
            .subscribe(object : io.reactivex.Observer<PermissionResult> {
                // startCleanAction runs on completion whether or not any permission was granted.
                // Scans start only for the granted results seen in onNext.
                override fun onComplete() {
                    startCleanAction()
                    AppConfig.setPermissionRequestCount(hasRequestCount + 1)
                }

                // An error ends the stream without starting the clean or raising the count.
                override fun onError(e: Throwable) {}
                override fun onSubscribe(d: Disposable) {}

                override fun onNext(permission: PermissionResult) {
                    refreshScanRubbish(permission)
                }
            })
    }

    fun refreshScanRubbish(permissionResult: PermissionResult) {
        // Called once per permission result, so two granted permissions start two scans. The scan
        // callback posts to the UI thread before touching views, and a null size leaves the texts
        // unchanged.
        if (permissionResult.granted) {
            CleanEngine.startScan(CommonApp.getInstance().getAppContext(), fun(size:Long?, end:Boolean?){
                HandlerUtil.runOnUiThread ({
                    if (size != null) {
                        // formatSize returns a pair: first fills the title and second fills the
                        // tip.
                        view?.findViewById<TextView>(R.id.tv_clean_title)?.text = SizeFormatter.formatSize(size).first
                        view?.findViewById<TextView>(R.id.tv_clean_title_tip)?.text = SizeFormatter.formatSize(size).second
                    }
                })
            },
                null)
        }
    }

    fun onQuickCleanClick() {
        requestCleanPermission()
    }

    fun handleFromPage() {
        // The order matters. A 手机加速 fromPage is consumed first and returns, then a showing splash
        // ad returns, and only after both checks is firstStart cleared.
        if (!TextUtils.isEmpty(fromPage) && fromPage == "手机加速") {
            fromPage = null
            return
        }


        if (AdManager.getInstance().isSplashAdShowing()) {
            LogUtils.d("30007广告，开屏覆盖，不展示插屏")
            return
        }
        if (firstStart) {
            firstStart = false
        }
    }

    override fun onClick(v: View) {
        // Shared by the views wired in initView. The three member entries read the static
        // VipDialogViewModel.isVip rather than vipLiveData.
        when (v.id) {
            R.id.view_click_clean, R.id.tv_clean -> requestCleanPermission()
            R.id.img_me, R.id.tv_me -> {
                //设置
                if (AppConfig.isTrackEnabled()) {
                    PageStatsTracker.trackAction("点击设置")
                }
                ARouter.getInstance().build("/main/SettingActivity").navigation()
            }
            R.id.fl_permission_desc, R.id.lottie_view_permission_warn -> {
                ClickEventTracker.trackEntrance("权限列表入口")
                ARouter.getInstance().build("/permission/RequestOpenPermission").navigation()
            }
            R.id.iv_native_boost -> {
                ClickEventTracker.trackEvent("VIPbanner", "page_click", "自动加速")
                // Members open the result page with mode 2, while non-members go straight to the
                // member web page rather than through showVipDialog.
                if (VipDialogViewModel.isVip) {
                    context?.let { AutoFuncationResultActivity.start(it, 2) }
                } else {
                    WebPageOpener.openWebPage(AppSettings.getWebHost() + AppEnvironment.getInstance().getConfig().getVipPath(), "", true, false, false, true)
                }
            }
            R.id.iv_deep_clean -> {
                ClickEventTracker.trackEvent("VIPbanner", "page_click", "深度清理")
                if (VipDialogViewModel.isVip) {
                    context?.let { DeepCleanScanActivity.start(it) }
                } else {
                    showVipDialog()
                }
            }
            R.id.iv_auto_clean -> {
                ClickEventTracker.trackEvent("VIPbanner", "page_click", "自动清理")
                if (VipDialogViewModel.isVip) {
                    // Mode 1 here, against mode 2 for iv_native_boost.
                    context?.let { AutoFuncationResultActivity.start(it, 1) }
                } else {
                    showVipDialog()
                }
            }
        }
    }

    fun showVipDialog() {
        // For members, the loading view is bound to the activity and the boost runs inside it.
        // Everyone else is sent to the member page at the web host plus the configured vip path.
        if (vipViewModel.vipLiveData.value == true) {
            val activity = activity
            if (activity != null) {
                requireView().findViewById<NewDeepCleanView>(R.id.loading).bind(activity, activity, activity)
                NativeBoostUtil.startBoost(activity, "中途退出可能会损害手机", requireView().findViewById<NewDeepCleanView>(R.id.loading))
            }
        } else {
            WebPageOpener.openWebPage(
                (AppSettings.getWebHost() + AppEnvironment.getInstance().getConfig().getVipPath()),
                "",
                true,
                false,
                false,
                true
            )
        }
    }



    private fun gotoHomeTool(view: View?) {
        EventBusHelper.post("gotoHomeToolFragment", Boolean::class.java, true)
    }

    /**
     * vipScheduleObserver calls this when vipLiveData emits true. nextAlarmMillis is reused for
     * both alarms, but each branch schedules right after setting it, so no value carries over
     * between them.
     */
    fun scheduleAutoTasks() {
        val now = System.currentTimeMillis()
        val config = AppConfig
        var nextAlarmMillis = 0L
        // Every alarm is given as a clock time. If the app was used within the last 15 minutes
        // (900000 ms), the boost alarm is set for 15 minutes after that use. For example, last use
        // 5 minutes ago fires 600000 ms from now. Otherwise the saved boost time is used, or else
        // last use plus 15 minutes, both turned into the next such clock time by toNextAlarmMillis.
        // With neither a saved time nor a last use, no boost alarm is set.
        if (now - config.getLastUseTime() < 900000L) {
            nextAlarmMillis = 900000 + config.getLastUseTime()
            AutoCleanManager.scheduleAlarm("ACTION_AUTO_BOOST", nextAlarmMillis)
        } else if (config.getAutoBoostTime() != 0L) {
            nextAlarmMillis = toNextAlarmMillis(config.getAutoBoostTime())
            AutoCleanManager.scheduleAlarm("ACTION_AUTO_BOOST", nextAlarmMillis)
        } else if (config.getAutoBoostTime() == 0L && config.getLastUseTime() != 0L) {
            nextAlarmMillis = toNextAlarmMillis(config.getLastUseTime() + 900000)
            AutoCleanManager.scheduleAlarm("ACTION_AUTO_BOOST", nextAlarmMillis)
        }
        // The clean alarm uses the same pattern with a 30 minute (1800000 ms) window. Within the
        // window it fires a fixed 1800000 ms from now, not at the end of the window.
        if (System.currentTimeMillis() - config.getLastUseTime() < 1800000L) {
            nextAlarmMillis = System.currentTimeMillis() + 1800000L
            AutoCleanManager.scheduleAlarm("ACTION_AUTO_CLEAN", nextAlarmMillis)
        } else if (config.getAutoCleanTime() != 0L) {
            nextAlarmMillis = toNextAlarmMillis(config.getAutoCleanTime())
            AutoCleanManager.scheduleAlarm("ACTION_AUTO_CLEAN", nextAlarmMillis)
        } else if (config.getAutoCleanTime() == 0L && config.getLastUseTime() != 0L) {
            nextAlarmMillis = toNextAlarmMillis(config.getLastUseTime() + 1800000)
            AutoCleanManager.scheduleAlarm("ACTION_AUTO_CLEAN", nextAlarmMillis)
        }
    }

    fun startCleanAction() {
        // Records the clean source first, then takes one of two paths. With a card of type 3, it
        // starts the clean in the view model and plays home_button.json on the button. Any other
        // or missing state opens the clean page instead.
        pendingAnimation = true
        if (firstCleanFlag) {
            firstCleanFlag = false
            PrefsHelper.putString(context, "clean_from_page", "表盘")
        } else {
            PrefsHelper.putString(context, "clean_from_page", "一键清理")
        }
        checkLaunchState()
        if (topScanData != null && topScanData?.type == 3) {
            view?.findViewById<ImageView>(R.id.lottie_view_bg_blue)?.alpha = 1f
            viewModel?.startClean()
            view?.findViewById<SecurityLottieAnimationView>(R.id.lottie_view)?.visibility = View.VISIBLE
            view?.findViewById<SecurityLottieAnimationView>(R.id.tv_clean)?.apply {
                visibility = View.VISIBLE
                setAnimation("lottie/home/home_button.json")
                playAnim()
            }
        } else {
            WebPageOpener.openCleanPage(context, "")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 10000 matches the request code used by showWallpaperGuide. The guide is marked done only
        // if a live wallpaper is actually set on return.
        if (requestCode == 10000 && WallpaperSettingHelper.isLiveWallpaperSet(context)) {
            EventReporter.report("app_activity", "activity_name", "壁纸设置", "activity_state", "设置成功")
            AppConfig.setWallpaperGuideDone(true)
        }
    }

    override fun onResume() {
        super.onResume()
        PageStatsTracker.trackPageShow("清理")
        PageStatsTracker.trackTabShow("清理TAB")
        if (!firstResume) {
            viewModel?.refreshData()
        }
        firstResume = false
        // The same rule as in initView: the banner hides once every permission is granted, or
        // when the checker is off, and shows again while one is missing.
        if (SettingsUtil.hasAllPermissions(context) || !ConditionChecker.isEnabled()) {
            view?.findViewById<ConstraintLayout>(R.id.cl_permission)?.visibility = View.GONE
        } else {
            view?.findViewById<ConstraintLayout>(R.id.cl_permission)?.visibility = View.VISIBLE
        }
        // The same percent drives the bar and the label. For 42, the bar fills to 42 of its range
        // and the label reads 存储已用42%.
        val percent = StorageInfo.getUsedPercent()

        requireView().findViewById<ProgressBar>(R.id.process_bar).progress = percent
        requireView().findViewById<TextView>(R.id.tv_progress_desc).text="存储已用${percent}%"

        handleFromPage()
        // Rebinds only the item at position 2 of the feature grid.
        middleFeatureAdapter?.notifyItemChanged(2)
        requireView().findViewById<TextView>(R.id.tv_vip_funcation_desc)
            .setText(if (VipDialogViewModel.isVip) "会员专属权益" else "限时免费使用")
        // The same observer each time, so a resume adds none while it is still attached.
        vipViewModel.vipLiveData.observe(viewLifecycleOwner, vipScheduleObserver)
        // The request is sent after the observer is attached, so its result reaches the scheduling
        // check in vipScheduleObserver.
        vipViewModel.requestVipInfo()

    }

    /**
     * Only a true value schedules the alarms. A false value changes nothing that was already
     * scheduled.
     */
    private val vipScheduleObserver = Observer<Boolean> { b ->
        if (b) {
            scheduleAutoTasks()
        }
    }

    override fun onStop() {
        super.onStop()
        // Together with handleFromPage, this makes each return from the background start with
        // firstStart true again.
        firstStart = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun openCommodityDialog(commodityBean: CommodityBean?) {
        // The pay source is set to 首页 before the dialog starts, so the purchase is attributed to
        // this page.
        AppConfig.setPaySource("首页")
        VipDialogActivity.start(context, commodityBean)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Only the hour and minute of time are used, while the date, seconds and milliseconds come
     * from now. For example, if now is 10:00:42 and time is at 08:30, today's 08:30:42 is past, so
     * 86400000 ms are added for tomorrow. If time is at 11:15, the result is today's 11:15:42.
     */
    fun toNextAlarmMillis(time: Long): Long {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = System.currentTimeMillis()
        val dateTime = Date()
        dateTime.time = time
        calendar[Calendar.HOUR_OF_DAY] = DateUtils.getHour(dateTime)
        calendar[Calendar.MINUTE] = DateUtils.getMinute(dateTime)
        return if (System.currentTimeMillis() > calendar.timeInMillis) {
            calendar.timeInMillis + 24 * 60 * 60 * 1000
        } else {
            calendar.timeInMillis
        }
    }

    inner class RVWidgetDivider : RecyclerView.ItemDecoration() {
        /**
         * Adds the cpt_6dp dimension as right spacing to each item, or 0 when the fragment has no
         * context. The indexed set fills left, top, right and bottom, so only right is non-zero.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val right = context?.resources?.getDimension(R.dimen.cpt_6dp)?.toInt() ?: 0
            outRect[0, 0, right] = 0
        }
    }
}
