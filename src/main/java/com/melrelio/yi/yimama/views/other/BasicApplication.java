/*
 * Sets up process-wide services when the app starts: the shared image loader, the emoticon table,
 * the GalleryFinal photo picker and the ActiveAndroid database for three chat model classes, and
 * it disposes of that database in onTerminate. It also holds static state that any part of the
 * process can read or change: a load page size, the last location values, the emoticon page size
 * and the emoticon map. onCreate fills the emoticon map, and getFaceMap refills it only if it is
 * still empty.
 */
package com.melrelio.yi.yimama.views.other;

import android.app.Application;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.ThemeConfig;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Configuration;
import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.utils.ImageLoaderUtils;
import com.melrelio.yi.yimama.utils.UILImageLoader;
import com.melrelio.yi.yimama.views.chat.bean.ChatIcon;
import com.melrelio.yi.yimama.views.chat.bean.ChatMsg;
import com.melrelio.yi.yimama.views.chat.bean.LastChatMsg;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The platform uses this subclass only when the manifest's application element names it; otherwise
 * none of the setup below runs.
 */
public class BasicApplication extends Application {

	/**
	 * 每次加载的条目数
	 */
	public static int NUM = 20;

	/**
	 * 声明位置信息
	 */
	public static double lat = 0;// 纬度
	/**
	 * Starts at 0 like lat and is a plain mutable static, so every reader sees the latest value
	 * written anywhere in the process.
	 */
	public static double lng = 0;// 经度
	/**
	 * Stays null until some code assigns an address, so callers must handle null.
	 */
	public static String locString = null;// 地址

	/**
	 * 表情适配器每页item数
	 */
	public static final int NUM_PAGE = 6;
	/**
	 * 表情存放集合，包含名称以及对应的资源id
	 */
	private static Map<String, Integer> mFaceMap = new LinkedHashMap<>();

	@Override
	public void onCreate() {
		// The framework requires the super call, and it comes before any setup that uses the
		// application context.
		super.onCreate();
		ImageLoaderUtils.initImageLoader(getApplicationContext());
		// Safe to call more than once, because put with the same keys replaces entries and never
		// adds duplicates.
		initFaceMap();
		// GalleryFinal.init runs here, so the picker is configured before any activity can open
		// it.
		initGalleryFinal();

        // Built from this Application, so the database configuration is tied to the app context
        // and not to a short-lived activity.
        Configuration.Builder builder = new Configuration.Builder(this);
        // Only the model classes added to this builder are handed to ActiveAndroid, so a new
        // persistent chat class needs its own addModelClass line.
        builder.addModelClass(ChatMsg.class);
        builder.addModelClass(ChatIcon.class);
        builder.addModelClass(LastChatMsg.class);

        // Must run before any ChatMsg, ChatIcon or LastChatMsg is saved or queried.
        ActiveAndroid.initialize(builder.create()) ;
	}

	/**
	 * Builds the picker's look, its feature set and its image loader, then registers them globally
	 * in one call.
	 */
	private  void initGalleryFinal(){

		//设置主题
		ThemeConfig theme = new ThemeConfig.Builder()
				.setTitleBarBgColor(getResources().getColor(R.color.title_bar))
				.setCheckNornalColor(getResources().getColor(R.color._d5d5d5))
				.setCheckSelectedColor(getResources().getColor(R.color.title_bar))
				.setFabNornalColor(getResources().getColor(R.color.title_bar))
				.setFabPressedColor(getResources().getColor(R.color.title_bar))
				.setCropControlColor(getResources().getColor(R.color.title_bar))
				.setIconBack(R.mipmap.back)
				.build();

		// Every flag is false, so the picker only selects images: no camera, edit, crop, rotate or
		// preview steps.
		FunctionConfig functionConfig = new FunctionConfig
				.Builder()
				.setEnableCamera(false)//是否开启相机
				.setEnableEdit(false)//是否开启编辑
				.setEnableCrop(false)//是否开启裁剪
				.setEnableRotate(false)//是否开启旋转
				.setCropSquare(false)//裁剪是否为正方形否则可任意剪切
				.setEnablePreview(false)//是否开启预览
				.build();//配置功能


		//配置imageloader
		ImageLoader imageloader = new UILImageLoader();
		//配置核心参数
		CoreConfig coreConfig = new CoreConfig
				.Builder(this, imageloader, theme)
				.setFunctionConfig(functionConfig)
				.build();

		//全局初始化
		GalleryFinal.init(coreConfig);
	}


	@Override
	public void onTerminate() {
		// ActiveAndroid.dispose then closes the database that onCreate opened.
		super.onTerminate();
        // 退出应用，关闭数据库
        ActiveAndroid.dispose();
	}

	/**
	 * 获取表情集合，用于显示表情
	 */
	public static Map<String, Integer> getFaceMap() {
		// The map is private and nothing in this class clears it, so this branch runs only if
		// getFaceMap is called before onCreate has filled the map.
		if (mFaceMap.size() == 0) {
			initFaceMap();
		}
		// The live static map is returned, so any caller that changes it changes it for every
		// other reader.
		return mFaceMap;
	}

	/**
	 * 初始化表情库
	 */
	private static void initFaceMap() {
		// The map holds 107 entries, from f_static_000 to f_static_106. LinkedHashMap keeps
		// insertion order, so the n-th entry in iteration order, counting from 0, maps to
		// f_static_n; for example, entry 6 is [擦汗] and maps to f_static_006.
		mFaceMap.put("[呲牙]", R.mipmap.f_static_000);
		mFaceMap.put("[调皮]", R.mipmap.f_static_001);
		mFaceMap.put("[流汗]", R.mipmap.f_static_002);
		mFaceMap.put("[偷笑]", R.mipmap.f_static_003);
		mFaceMap.put("[再见]", R.mipmap.f_static_004);
		mFaceMap.put("[敲打]", R.mipmap.f_static_005);
		mFaceMap.put("[擦汗]", R.mipmap.f_static_006);
		mFaceMap.put("[猪头]", R.mipmap.f_static_007);
		mFaceMap.put("[玫瑰]", R.mipmap.f_static_008);
		mFaceMap.put("[流泪]", R.mipmap.f_static_009);
		mFaceMap.put("[大哭]", R.mipmap.f_static_010);
		mFaceMap.put("[嘘]", R.mipmap.f_static_011);
		mFaceMap.put("[酷]", R.mipmap.f_static_012);
		mFaceMap.put("[抓狂]", R.mipmap.f_static_013);
		mFaceMap.put("[委屈]", R.mipmap.f_static_014);
		mFaceMap.put("[便便]", R.mipmap.f_static_015);
		mFaceMap.put("[炸弹]", R.mipmap.f_static_016);
		mFaceMap.put("[菜刀]", R.mipmap.f_static_017);
		mFaceMap.put("[可爱]", R.mipmap.f_static_018);
		mFaceMap.put("[色]", R.mipmap.f_static_019);
		mFaceMap.put("[害羞]", R.mipmap.f_static_020);
		mFaceMap.put("[得意]", R.mipmap.f_static_021);
		mFaceMap.put("[吐]", R.mipmap.f_static_022);
		mFaceMap.put("[微笑]", R.mipmap.f_static_023);
		mFaceMap.put("[发怒]", R.mipmap.f_static_024);
		mFaceMap.put("[尴尬]", R.mipmap.f_static_025);
		mFaceMap.put("[惊恐]", R.mipmap.f_static_026);
		mFaceMap.put("[冷汗]", R.mipmap.f_static_027);
		mFaceMap.put("[爱心]", R.mipmap.f_static_028);
		mFaceMap.put("[示爱]", R.mipmap.f_static_029);
		mFaceMap.put("[白眼]", R.mipmap.f_static_030);
		mFaceMap.put("[傲慢]", R.mipmap.f_static_031);
		mFaceMap.put("[难过]", R.mipmap.f_static_032);
		mFaceMap.put("[惊讶]", R.mipmap.f_static_033);
		mFaceMap.put("[疑问]", R.mipmap.f_static_034);
		mFaceMap.put("[睡]", R.mipmap.f_static_035);
		mFaceMap.put("[亲亲]", R.mipmap.f_static_036);
		mFaceMap.put("[憨笑]", R.mipmap.f_static_037);
		mFaceMap.put("[爱情]", R.mipmap.f_static_038);
		mFaceMap.put("[衰]", R.mipmap.f_static_039);
		mFaceMap.put("[撇嘴]", R.mipmap.f_static_040);
		mFaceMap.put("[阴险]", R.mipmap.f_static_041);
		mFaceMap.put("[奋斗]", R.mipmap.f_static_042);
		mFaceMap.put("[发呆]", R.mipmap.f_static_043);
		mFaceMap.put("[右哼哼]", R.mipmap.f_static_044);
		mFaceMap.put("[拥抱]", R.mipmap.f_static_045);
		mFaceMap.put("[坏笑]", R.mipmap.f_static_046);
		mFaceMap.put("[飞吻]", R.mipmap.f_static_047);
		mFaceMap.put("[鄙视]", R.mipmap.f_static_048);
		mFaceMap.put("[晕]", R.mipmap.f_static_049);
		mFaceMap.put("[大兵]", R.mipmap.f_static_050);
		mFaceMap.put("[可怜]", R.mipmap.f_static_051);
		mFaceMap.put("[强]", R.mipmap.f_static_052);
		mFaceMap.put("[弱]", R.mipmap.f_static_053);
		mFaceMap.put("[握手]", R.mipmap.f_static_054);
		mFaceMap.put("[胜利]", R.mipmap.f_static_055);
		mFaceMap.put("[抱拳]", R.mipmap.f_static_056);
		mFaceMap.put("[凋谢]", R.mipmap.f_static_057);
		mFaceMap.put("[饭]", R.mipmap.f_static_058);
		mFaceMap.put("[蛋糕]", R.mipmap.f_static_059);
		mFaceMap.put("[西瓜]", R.mipmap.f_static_060);
		mFaceMap.put("[啤酒]", R.mipmap.f_static_061);
		mFaceMap.put("[飘虫]", R.mipmap.f_static_062);
		mFaceMap.put("[勾引]", R.mipmap.f_static_063);
		// Keys must match exactly, brackets and letter case included, so "[ok]" would not find
		// this entry.
		mFaceMap.put("[OK]", R.mipmap.f_static_064);
		mFaceMap.put("[爱你]", R.mipmap.f_static_065);
		mFaceMap.put("[咖啡]", R.mipmap.f_static_066);
		mFaceMap.put("[钱]", R.mipmap.f_static_067);
		mFaceMap.put("[月亮]", R.mipmap.f_static_068);
		mFaceMap.put("[美女]", R.mipmap.f_static_069);
		mFaceMap.put("[刀]", R.mipmap.f_static_070);
		mFaceMap.put("[发抖]", R.mipmap.f_static_071);
		mFaceMap.put("[差劲]", R.mipmap.f_static_072);
		mFaceMap.put("[拳头]", R.mipmap.f_static_073);
		mFaceMap.put("[心碎]", R.mipmap.f_static_074);
		mFaceMap.put("[太阳]", R.mipmap.f_static_075);
		mFaceMap.put("[礼物]", R.mipmap.f_static_076);
		mFaceMap.put("[足球]", R.mipmap.f_static_077);
		mFaceMap.put("[骷髅]", R.mipmap.f_static_078);
		mFaceMap.put("[挥手]", R.mipmap.f_static_079);
		mFaceMap.put("[闪电]", R.mipmap.f_static_080);
		mFaceMap.put("[饥饿]", R.mipmap.f_static_081);
		mFaceMap.put("[困]", R.mipmap.f_static_082);
		mFaceMap.put("[咒骂]", R.mipmap.f_static_083);
		mFaceMap.put("[折磨]", R.mipmap.f_static_084);
		mFaceMap.put("[抠鼻]", R.mipmap.f_static_085);
		mFaceMap.put("[鼓掌]", R.mipmap.f_static_086);
		mFaceMap.put("[糗大了]", R.mipmap.f_static_087);
		mFaceMap.put("[左哼哼]", R.mipmap.f_static_088);
		mFaceMap.put("[哈欠]", R.mipmap.f_static_089);
		mFaceMap.put("[快哭了]", R.mipmap.f_static_090);
		mFaceMap.put("[吓]", R.mipmap.f_static_091);
		mFaceMap.put("[篮球]", R.mipmap.f_static_092);
		mFaceMap.put("[乒乓球]", R.mipmap.f_static_093);
		// This is the second ASCII key after [OK]. Both are matched literally, with no case
		// folding.
		mFaceMap.put("[NO]", R.mipmap.f_static_094);
		mFaceMap.put("[跳跳]", R.mipmap.f_static_095);
		mFaceMap.put("[怄火]", R.mipmap.f_static_096);
		mFaceMap.put("[转圈]", R.mipmap.f_static_097);
		mFaceMap.put("[磕头]", R.mipmap.f_static_098);
		mFaceMap.put("[回头]", R.mipmap.f_static_099);
		mFaceMap.put("[跳绳]", R.mipmap.f_static_100);
		mFaceMap.put("[激动]", R.mipmap.f_static_101);
		mFaceMap.put("[街舞]", R.mipmap.f_static_102);
		mFaceMap.put("[献吻]", R.mipmap.f_static_103);
		mFaceMap.put("[左太极]", R.mipmap.f_static_104);
		mFaceMap.put("[右太极]", R.mipmap.f_static_105);
		// The last entry. New emoticons go after it so that every existing entry keeps its
		// position in iteration order.
		mFaceMap.put("[闭嘴]", R.mipmap.f_static_106);
	}

}
