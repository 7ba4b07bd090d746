package cn.evberex.hahazaixian.app.image;

import android.content.Context;
import android.widget.ImageView;

import cn.evberex.hahazaixian.R;

import java.util.Arrays;

/**
 * 星座图片和运势百分比
 */
public final class ImageUtils {

    /** The twelve signs in order, each with its image in STAR_IMAGES at the same index. */
    public static final String[] STAR_NAMES = {"白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座",
            "天秤座", "天蝎座", "射手座", "摩羯座", "水瓶座", "双鱼座"};
    private static final int[] STAR_IMAGES = {R.drawable.star_aries, R.drawable.star_taurus,
            R.drawable.star_gemini, R.drawable.star_cancer, R.drawable.star_leo, R.drawable.star_virgo,
            R.drawable.star_libra, R.drawable.star_scorpio, R.drawable.star_sagittarius,
            R.drawable.star_capricorn, R.drawable.star_aquarius, R.drawable.star_pisces};

    private ImageUtils() {
    }

    /**
     * "85%" gives 85; text that is not a percentage gives 0.
     */
    public static int parsePercent(String percent) {
        try {
            return Integer.parseInt(percent.trim().replace("%", ""));
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * An unknown name leaves the image as it is.
     */
    public static void setStarImage(ImageView imageView, String starName, Context context) {
        int index = Arrays.asList(STAR_NAMES).indexOf(starName);
        if (index >= 0) {
            imageView.setImageDrawable(context.getResources().getDrawable(STAR_IMAGES[index]));
        }
    }
}
