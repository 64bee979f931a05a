/*
 * Holds the action strings that broadcast senders and receivers compare to recognise download,
 * game, emulator, payment, account and cloud events. Most values append a ".broadcast." suffix to
 * BuildConfig.PACKAGE_NAME, so they follow the package name, while others are fixed literals that
 * keep the same text whatever that name is. PACKAGE_NAME is itself a constant String, so every
 * field here is a compile-time constant. Callers therefore get the value inlined at compile time
 * and can use any field as a switch case label. The class holds no mutable state and needs no call
 * order.
 */
package app.broadcast;

import app.config.BuildConfig;

/**
 * Only static final String fields live here, so a sender and a receiver match only when both use
 * strings with equal text; referencing the same field is what keeps them equal.
 */
public class BroadcastActions {
    /**
     * Concatenating with PACKAGE_NAME places the action under the app's own package text, giving
     * PACKAGE_NAME followed by ".broadcast.coinflote".
     */
    public static final String COIN_FLOTE = BuildConfig.PACKAGE_NAME + ".broadcast.coinflote";

    /**
     * Has no action suffix, unlike every other field, so it is exactly the value of
     * BuildConfig.PACKAGE_NAME.
     */
    public static final String APP_PACKAGE = BuildConfig.PACKAGE_NAME;

    /**
     * The three download-control actions share the PACKAGE_NAME prefix and a ".broadcast.download"
     * stem and differ only in their final word.
     */
    public static final String DOWNLOAD_START = BuildConfig.PACKAGE_NAME + ".broadcast.downloadStart";     // 开始下载
    public static final String DOWNLOAD_PAUSE = BuildConfig.PACKAGE_NAME + ".broadcast.downloadPause";     // 暂停下载
    public static final String DOWNLOAD_DEL = BuildConfig.PACKAGE_NAME + ".broadcast.downloadDel";         // 删除
    public static final String DOWNLOAD_COMPLETE = BuildConfig.PACKAGE_NAME + ".broadcast.downloadComplete";
    /**
     * These two are fixed literals without the package prefix, so their text stays the same if
     * PACKAGE_NAME changes.
     */
    public static final String DOWNLOAD_DELAY_DOWN = "com.download.delay.down";
    public static final String DOWNLOAD_PERMISS_GET = "com.download.permiss.get";
    /**
     * The text is written out in full rather than concatenated; with the current PACKAGE_NAME it
     * equals the prefixed form, but changing PACKAGE_NAME leaves it and the other written-out
     * literals unchanged.
     */
    public static final String DOWNLOAD_UPDATE_PROGRESS = "com.wufan.test20180312771661242.broadcast.download_update_progress";// 下載更新progress
    public static final String DOWNLOAD_UPDATE_COMPLETE = "com.wufan.test20180312771661242.broadcast.download_update_complete";// 下載更新complete

    /**
     * Every field from here to GAME_OUT spells out the package text instead of concatenating it,
     * so each equals PACKAGE_NAME plus ".broadcast." plus its suffix only while PACKAGE_NAME keeps
     * its current value.
     */
    public static final String APP_UPDATE = "com.wufan.test20180312771661242.broadcast.appUpdate";
    public static final String WECHAT_OFFICIAL_PAPA = "com.wufan.test20180312771661242.broadcast.wechatofficialpapa";
    public static final String RAISE_VIP_SUCCESS = "com.wufan.test20180312771661242.broadcast.action_raise_vip_success";// 提升vip
    public static final String DELETE_CHECK_HAS_FILE = "com.wufan.test20180312771661242.broadcast.deletecheckhasfile";
    public static final String PLAY_TIME = "com.wufan.test20180312771661242.broadcast.playtime";// 统计游玩时间
    /**
     * The digits at the end are part of the action text, so a receiver matches only the exact
     * string, including those digits.
     */
    public static final String GAME_START_15 = "com.wufan.test20180312771661242.broadcast.gamestart15";
    public static final String GAME_START_BATTLE_15 = "com.wufan.test20180312771661242.broadcast.gamestartbattle15";
    public static final String GAME_START_LOCAL_BATTLE = "com.wufan.test20180312771661242.broadcast.gamestartlocalbattle";
    public static final String GAME_END_LOCAL_BATTLE = "com.wufan.test20180312771661242.broadcast.gameendlocalbattle";
    public static final String GAME_START_160 = "com.wufan.test20180312771661242.broadcast.gamestart160";
    public static final String NET_BATTLE_MATCH_EFFICIENCY = "com.wufan.test20180312771661242.broadcast.netbattlematchefficiency";
    public static final String GAME_OUT = "com.wufan.test20180312771661242.broadcast.gameout";
    /**
     * The concatenated form resumes here, and the ".emu." segment is shared by the emulator
     * actions further down.
     */
    public static final String EMU_SELECT_LEVEL = BuildConfig.PACKAGE_NAME + ".broadcast.emu.selectLevel";


    /**
     * The two payment actions differ only in their last segment, "paygamecheckend" versus
     * "paygamefinish".
     */
    public static final String PAY_GAME_CHECK_END = BuildConfig.PACKAGE_NAME + ".broadcast.paygamecheckend";
    public static final String PAY_GAME_FINISH = BuildConfig.PACKAGE_NAME + ".broadcast.paygamefinish";

    public static final String BACKUP_GAME_FINISH = BuildConfig.PACKAGE_NAME + ".broadcast.backup_game_finish";// 備份遊戲完成


    public static final String ACCOUNT_STATUS_CHANGE = BuildConfig.PACKAGE_NAME + ".broadcast.account_status_change";

    public static final String MOD_GAME_OUT = BuildConfig.PACKAGE_NAME + ".broadcast.mod.gameout";// 遊戲關閉廣播

    /**
     * A fixed literal in a namespace separate from PACKAGE_NAME, so it does not follow the package
     * name.
     */
    public static final String PAPA_SHOW_UPDATE_DIALOG = "com.papa.broadcast.showUpdateDialog";

    /**
     * Shares the "account_status_" stem with ACCOUNT_STATUS_CHANGE, so the two must be kept
     * distinct by their suffix alone.
     */
    public static final String ACCOUNT_STATUS_UID_CHANGE = BuildConfig.PACKAGE_NAME + ".broadcast.account_status_uidchange";

    public static final String LOCAL_BATTLE_FINISH = BuildConfig.PACKAGE_NAME + ".broadcast.action_local_battle_finish"; //對戰結束

    public static final String PURCHASE_REFRESH = BuildConfig.PACKAGE_NAME + ".broadcast.action_purchase_refresh";
    public static final String REFRESH_PURCHASED_GAME = BuildConfig.PACKAGE_NAME + ".broadcast.refreshPurchasedGame";
    public static final String REFRESH_MY_GAME = BuildConfig.PACKAGE_NAME + ".broadcast.refreshMyGame";

    /**
     * MOD引导介绍页面展示
     */
    public static final String OVERMIND_SP_WRITE_INTRODUCTION_SHOW = BuildConfig.PACKAGE_NAME + ".broadcast.overmind.sp.write.introduction.show";
    /**
     * Shares the ".broadcast.overmind.sp.write." stem with the field above and ends in "mod"
     * instead of "introduction.show".
     */
    public static final String OVERMIND_SP_WRITE_MOD = BuildConfig.PACKAGE_NAME + ".broadcast.overmind.sp.write.mod";

    public static final String DOWN_AND_UNZIP_SUCCESS = BuildConfig.PACKAGE_NAME + ".broadcast.down_and_unzip_success"; //下载解压成功

    /**
     * A fixed literal that does not depend on PACKAGE_NAME; CLOUD_GAME_MAIN_DOWN further down uses
     * a longer variant of the same text.
     */
    public static final String CLOUD_DOWN = "com.cloud.downCloud";

    public static final String EMU_LOGIN = BuildConfig.PACKAGE_NAME + ".broadcast.emu.login";//模拟器登录后的广播
    public static final String EMU_RESUME = BuildConfig.PACKAGE_NAME + ".broadcast.emu.resume";
    public static final String EMU_LOGCAT = BuildConfig.PACKAGE_NAME + ".broadcast.emulogcat";

    public static final String UPDATE_USER_PURCHASE_INFO = BuildConfig.PACKAGE_NAME + ".broadcast.action_update_user_purchase_info";

    public static final String EMU_OPEN_GOLDFINGER = BuildConfig.PACKAGE_NAME + ".broadcast.emu.openGoldfinger";
    public static final String EMU_SHARE_SCREENSHOT = BuildConfig.PACKAGE_NAME + ".broadcast.emu.shareScreenshot";
    public static final String EMU_OPEN_KEYSKILL = BuildConfig.PACKAGE_NAME + ".broadcast.emu.openKeyskill";
    public static final String EMU_EXIT = BuildConfig.PACKAGE_NAME + ".broadcast.emu.exit";
    /**
     * The emulator actions from EMU_OPEN_GOLDFINGER onward all take the form PACKAGE_NAME plus
     * ".broadcast.emu." plus a suffix, with mixed letter case kept exactly as written.
     */
    public static final String EMU_COMMON_POINT = BuildConfig.PACKAGE_NAME + ".broadcast.emu.commonpoint";
    public static final String EMU_AD_INFO = BuildConfig.PACKAGE_NAME + ".broadcast.emu.adInfo";
    public static final String EMU_SHOW_VIP_POPUP = BuildConfig.PACKAGE_NAME + ".broadcast.emu.showvippopup";//显示模拟器弹窗
    public static final String EMU_EXIT_VIP_POPUP = BuildConfig.PACKAGE_NAME + ".broadcast.emu.exitVippopup";//关闭模拟器弹窗
    public static final String EMU_USES_VIP_POPUP = BuildConfig.PACKAGE_NAME + ".broadcast.emu.uesVippopup";
    public static final String EMU_ONCLICK_VIP_POPUP = BuildConfig.PACKAGE_NAME + ".broadcast.emu.onclickVippopup";//模拟器弹窗点击
    public static final String EMU_ONCLICK_FUNCTION = BuildConfig.PACKAGE_NAME + ".broadcast.emu.onclickFunction";
    public static final String EMU_NOT_PROMPT_VIP_POPUP = BuildConfig.PACKAGE_NAME + ".broadcast.emu.NotpromptVippopup";//不再提示模拟器弹窗

    public static final String EMU_PS2_GAME_OUT = BuildConfig.PACKAGE_NAME + ".broadcast.emu.ps2.gameout";// ps2游戏退出广播

    public static final String NETWORK_ERROR = BuildConfig.PACKAGE_NAME + ".broadcast.network_error";
    public static final String IS_ALLOW_WITHDRAW = BuildConfig.PACKAGE_NAME + ".broadcast.isAllowWithdraw";
    public static final String START_DOWNLOAD_LIVE_RES = BuildConfig.PACKAGE_NAME + ".broadcast.startDownloadLiveRes";

    /**
     * Declared final static rather than static final; Java treats the two orders the same, so the
     * field is still a compile-time constant.
     */
    public final static String APP_FINISH = BuildConfig.PACKAGE_NAME+".broadcast.appfinish";

    /**
     * The five PSP actions add a ".psp." segment after ".emu.", so each is PACKAGE_NAME plus
     * ".broadcast.emu.psp." plus a one-word suffix.
     */
    public final static String EMU_PSP_COUNTDOWN = BuildConfig.PACKAGE_NAME+".broadcast.emu.psp.countdown";
    public final static String EMU_PSP_LIMIT_QUIT = BuildConfig.PACKAGE_NAME+".broadcast.emu.psp.limitquit";
    public final static String EMU_PSP_LIMIT_MEMBER = BuildConfig.PACKAGE_NAME+".broadcast.emu.psp.limitmember";
    public final static String EMU_PSP_LIMIT_POPUP = BuildConfig.PACKAGE_NAME+".broadcast.emu.psp.limitpopup";
    public final static String EMU_PSP_LIMIT_PLAY = BuildConfig.PACKAGE_NAME+".broadcast.emu.psp.limitplay";
    public final static String REWARD_ANIM = BuildConfig.PACKAGE_NAME+".broadcast.action_reward_anim";
    public final static String CHECK_VERSION = BuildConfig.PACKAGE_NAME+".broadcast.action_check_version";
    public final static String LOGIN_OUT = BuildConfig.PACKAGE_NAME+".broadcast.action_login_out";
    public final static String LOGIN_SUCCESS = BuildConfig.PACKAGE_NAME+".broadcast.action_login_success";
    public final static String LOGIN_701 = BuildConfig.PACKAGE_NAME+".broadcast.action_login_701";
    /**
     * The actions without PACKAGE_NAME in this block are fixed literals sharing a common prefix of
     * their own, while INTERRUPT among them is concatenated with PACKAGE_NAME.
     */
    public final static String WUFUN_UNZIP_FAILED = "com.wufun.unzip.failed";
    public final static String UNREAD_NOTIFY = BuildConfig.PACKAGE_NAME+".broadcast.action_unread_notify";
    public final static String WUFUN_FINISH_ACTIVITY = "com.wufun.finish.activity";
    public final static String WUFUN_SHARE_IMAGE = "com.wufun.share.image";
    public final static String WUFUN_DOWN_NOTIFY_DEL = "com.wufun.down.notify.del";
    public final static String INTERRUPT = BuildConfig.PACKAGE_NAME + ".broadcast.interrupt";
    public final static String WUFUN_DOWN_NOTIFY_START_MOD_MAIN = "com.wufun.down.notify.start.modmain";
    public final static String WUFUN_DOWN_ANDROID_VERSION = "com.wufun.down.androidversion";
    public final static String WUFUN_DOWN_NOTIFY_START_GAME_MANAGER = "com.wufun.down.notify.start.gamemanager";
    /**
     * Appends ".com.cloud.delete" to PACKAGE_NAME with no ".broadcast" segment, so its text
     * follows a different pattern from the concatenated actions around it.
     */
    public static final String CLOUD_DELETE = BuildConfig.PACKAGE_NAME+".com.cloud.delete";
    public static final String CLOUD_GAME_MAIN_DOWN = "com.cloud.game.main.downCloud";
    public final static String WUFUN_GAME_START_STD_GAME = "com.wufun.game.start.std.game";
    public static final String HIDE_SHARE_TIP = BuildConfig.PACKAGE_NAME + ".broadcast.action_hideShareTip";

    /**
     * All five actions from here to the end are fixed literals, none built from PACKAGE_NAME, and
     * each ends in a segment such as ".action.broadcast" or an intent name.
     */
    public static final String JOIN_APK_INSTAL = "com.join.apkinstal.action.broadcast";
    public static final String JOIN_APK_INSTALL_DATA_OBB = "com.join.apkinstalldataobb.action.broadcast";
    public static final String JOIN_DOWNLOAD_BY_GAME_ID = "com.join.downloadbygameid.action.broadcast";
    public static final String JOIN_INIT_AD_VIDEO_CONFIG = "com.join.intent.initAdVideoConfig";
    /**
     * Its literal carries a longer dotted namespace than the other fixed actions, yet still ends
     * in ".broadcast.action_" like several of the prefixed ones.
     */
    public static final String JOIN_INSUFFICIENT_STORAGE = "com.join.android.app.mgsim.broadcast.action_insufficient_storage";
}
