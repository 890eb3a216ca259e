package com.amoad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Relative layout that shows an image at the top left, a two-line title to its right and an "Ads
 * by AMoAd" label at the bottom right, with every size scaled from a design width. A caller sets
 * the design size, title, bitmap and a colour template; onLayout then divides the real width by
 * the design width and multiplies the fixed pixel constants by that factor. setOriginalSize must
 * be given a nonzero width before layout, since a zero width makes the scale infinite. The colour
 * template picks the text colour of both labels and a top-to-bottom gradient background that
 * contrasts with the template's background colour.
 */
final class GifTextView extends RelativeLayout {
    // 寸法
    private static final int IMG_SIZE = 38;
    private static final int MARGIN = 6;

    // 原寸
    private int mOriginalWidth;
    private int mOriginalHeight;

    // サブビュー
    private TextView mTextView;
    private ImageView mImageView;
    private TextView mAdsBy;

    // パラメータ値
    private static final int TEXTSIZE_TEXT = 14;
    private static final int TEXTSIZE_ADS_BY = 8;
    /**
     * Each gradient runs from half-opaque at the top to fully transparent at the bottom; the black
     * one is used on a white background and the white one otherwise.
     */
    private int[] mGradientBlack = {0x80000000, Color.TRANSPARENT};
    private int[] mGradientWhite = {0x80FFFFFF, 0x00FFFFFF};

    GifTextView(Context context) {
        super(context);

        init(context);
    }

    private void init(Context context) {
        // Text
        mTextView = new TextView(context);
        mTextView.setMinLines(2);
        mTextView.setMaxLines(2);
        addView(mTextView);

        // Image
        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mImageView.setAdjustViewBounds(true);
        addView(mImageView);

        // Ads by
        mAdsBy = new TextView(context);
        mAdsBy.setText("Ads by AMoAd");
        addView(mAdsBy);
    }

    // 原寸
    void setOriginalSize(int width, int height) {
        mOriginalWidth = width;
        mOriginalHeight = height;
    }

    // タイトル
    void setTitle(String title) {
        mTextView.setText(title);
    }

    // 画像
    void setBitmap(Bitmap bitmap) {
        mImageView.setImageBitmap(bitmap);
    }

    // 配色
    void setColor(String template) {
        // The template must have at least three hyphen-separated parts, each a colour
        // Color.parseColor accepts: the first is the text colour and the third the background,
        // e.g. "#000000-x-#FFFFFF" gives black text and the black gradient; the second part is not
        // read here.
        String[] params = template.split("-");
        // テキストカラー
        setTextColor(params[0]);
        // 背景色
        setGradient(params[2]);
    }

    private void setTextColor(String textColor) {
        int color = Color.parseColor(textColor);
        mTextView.setTextColor(color);
        mAdsBy.setTextColor(color);
    }

    private void setGradient(String backgroundColor) {
        int[] colors;
        // The match is exact and case-sensitive, so "#ffffff" gets the white gradient.
        if (backgroundColor.equals("#FFFFFF")) {
            colors = mGradientBlack;
        } else {
            colors = mGradientWhite;
        }
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        setBackgroundDrawable(gradientDrawable);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Example: a view 640 px wide with a design width of 320 gives scale 2.0, an image of 76
        // px and a margin of 12 px.
        float scale = (float) (right - left) / mOriginalWidth;
        int img_size = (int) (IMG_SIZE * scale);
        int margin = (int) (MARGIN * scale);

        // Image
        mImageView.layout(margin, margin, img_size + margin, img_size + margin);

        // Ads by
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // The space left for text is the width minus the image and three margins (left of the
        // image, between image and text, right edge); for the 640 px example this is 640 - 76 - 36
        // = 528.
        int areaW = right - left - img_size - margin * 3;
        int areaH = bottom - top - margin * 2;
        int widthSpec = View.MeasureSpec.makeMeasureSpec(areaW, View.MeasureSpec.AT_MOST);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(areaH, View.MeasureSpec.AT_MOST);
        mAdsBy.setTextSize(TypedValue.COMPLEX_UNIT_PX, TEXTSIZE_ADS_BY * scale);
        mAdsBy.measure(widthSpec, heightSpec);
        // The label is anchored to the bottom-right corner using this layout's measured size, with
        // a margin on the right but none below.
        mAdsBy.layout(width - mAdsBy.getMeasuredWidth() - margin, height - mAdsBy.getMeasuredHeight(), width - margin, height);

        // Text
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TEXTSIZE_TEXT * scale);
        // The title gets the same AT_MOST specs as the label, so it never grows past the area
        // beside the image.
        mTextView.measure(widthSpec, heightSpec);
        mTextView.layout(margin * 2 + img_size, margin, margin * 2 + img_size + mTextView.getMeasuredWidth(), margin + mTextView.getMeasuredHeight());
    }
}
