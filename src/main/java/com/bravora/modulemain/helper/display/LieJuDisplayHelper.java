/*
 * Registers the same kind of FunctionViewInfo entries as DefaultDisplayHelper, but lets a style
 * flag and the locale decide how the common entries look. The constructor calls
 * addCommonFunctions, which reads isLieJuStyle() through JAODMManager and routes either to
 * buildDefaultFunctions or, through buildFunctionsByStyle, to buildStyledFunctions. It then calls
 * addDefaultFunctions, which runs whatever the flag says. All four builders register through the
 * inherited putInfo, which holds the only shared state. The styled builder attaches a text
 * resource to nearly every entry where the plain one hides content, so labels appear only when the
 * style flag is set and the locale matches.
 */
package com.bravora.modulemain.helper.display;

import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.utils.LocaleUtils;
import com.bravora.modulemain.MainModule;
import com.bravora.modulemain.R;
import com.bravora.modulemain.pojo.FunctionViewInfo;
import com.bravora.modulesrc.ResourceIds;

/**
 * Declares no fields; the style decision is made once in the constructor, and only its outcome,
 * the registered entries, remains.
 */
public class LieJuDisplayHelper extends DisplayFunctionManager {
    /**
     * Whichever builder addCommonFunctions picks, its ids and those of addDefaultFunctions don't
     * overlap, so the order of these two calls never makes one set replace the other.
     */
    public LieJuDisplayHelper() {
        addCommonFunctions();
        addDefaultFunctions();
    }

    /**
     * This is the plain common set, used both when the LieJu style is off and when it is on but
     * the locale doesn't match. Compared with DefaultDisplayHelper.addCommonFunctions, it
     * registers no ids 75, 78, 81 or 84 and uses different icons for ids 9, 152, 24, 27, 30, 109
     * and 124.
     */
    private void buildDefaultFunctions() {
        // Id 0 has no icon, hides its content and is made untouchable before putInfo, the same way
        // in both common builders of this class.
        FunctionViewInfo info = new FunctionViewInfo(0).setHideContent(true);
        info.setTouchEnable(false);
        putInfo(info);
        // With a matched locale, id 9 shows J7, otherwise r8; DefaultDisplayHelper uses I9 in the
        // matched case.
        putInfo(new FunctionViewInfo(9).setImageResId(
                LocaleUtils.isLocaleMatched(MainModule.getInstance().getContext()) ? R.mipmap.J7 : R.mipmap.r8)
                .setSize(0).setHideContent(true));
        putInfo(new FunctionViewInfo(152).
                setImageResId(R.mipmap.c8)
                .setPressedImageResId(R.mipmap.e8)
                .setSswitch(true).setSize(0).setHideContent(true));
        putInfo(new FunctionViewInfo(15).setImageResId(R.mipmap.i8).setSize(0).setHideContent(true));
        putInfo(new FunctionViewInfo(24)
                .setImageResId(R.mipmap.o8).setSswitch(false).setSize(0).setHideContent(true));
        putInfo(new FunctionViewInfo(27)
                .setImageResId(R.mipmap.j8)
                .setPressedImageResId(R.mipmap.v8)
                .setSswitch(true).setSize(0).setHideContent(true));
        putInfo(new FunctionViewInfo(30)
                .setImageResId(R.mipmap.A8)
                .setPressedImageResId(R.mipmap.D8)
                .setSswitch(true).setSize(0).setHideContent(true));
        // This is the only entry in this builder with a content colour.
        putInfo(new FunctionViewInfo(90)
                .setImageResId(R.mipmap.E7)
                .setContentResId(ResourceIds.FUNCTION_90_TEXT)
                .setContentColorResId(R.color.a1).setSize(0));
        putInfo(new FunctionViewInfo(109)
                .setImageResId(R.mipmap.X7).setSize(0).setHideContent(true));
        putInfo(new FunctionViewInfo(112).
                setImageResId(R.mipmap.S7)
                .setContentResId(ResourceIds.FUNCTION_112_TEXT)
                .setSize(0));
        putInfo(new FunctionViewInfo(48).
                setImageResId(R.mipmap.g8)
                .setContentResId(ResourceIds.FUNCTION_48_TEXT)
                .setSize(0));
        putInfo(new FunctionViewInfo(103)
                .setImageResId(R.mipmap.u8).setContentResId(ResourceIds.FUNCTION_103_TEXT).setSize(0));
        putInfo(new FunctionViewInfo(115)
                .setImageResId(R.mipmap.m8).setContentResId(ResourceIds.FUNCTION_115_TEXT).setSize(0));
        putInfo(new FunctionViewInfo(118)
                .setImageResId(R.mipmap.h8).setContentResId(ResourceIds.FUNCTION_118_TEXT).setSize(0));
        putInfo(new FunctionViewInfo(121)
                .setImageResId(R.mipmap.y5)
                .setPressedImageResId(R.mipmap.z5)
                .setContentResId(ResourceIds.FUNCTION_121_TEXT).setSize(0).setSswitch(true));
        // Uses Q5/R5 with FUNCTION_124_TEXT, the same as the styled builder does.
        putInfo(new FunctionViewInfo(124)
                .setImageResId(R.mipmap.Q5).setPressedImageResId(R.mipmap.R5)
                .setContentResId(ResourceIds.FUNCTION_124_TEXT)
                .setSize(0).setSswitch(true));
        putInfo(new FunctionViewInfo(127).
                setImageResId(R.mipmap.E5)
                .setPressedImageResId(R.mipmap.D5)
                .setSize(0).setContentResId(ResourceIds.FUNCTION_127_TEXT)
                .setSswitch(true));
        // Id 163 is registered here but not by buildStyledFunctions, so in this class it exists
        // only when the plain common set is chosen.
        putInfo(new FunctionViewInfo(163)
                .setImageResId(R.mipmap.E8)
                .setPressedImageResId(R.mipmap.F8)
                .setSize(0).setContentResId(R.string.I)
                .setSswitch(true));
        putInfo(new FunctionViewInfo(130).
                setImageResId(R.mipmap.A5)
                .setSize(0).setContentResId(ResourceIds.FUNCTION_115_TEXT));
        putInfo(new FunctionViewInfo(133)
                .setImageResId(R.mipmap.C5)
                .setPressedImageResId(R.mipmap.B5)
                .setSize(0).setContentResId(ResourceIds.FUNCTION_133_TEXT));
        putInfo(new FunctionViewInfo(136)
                .setImageResId(R.mipmap.J5).setPressedImageResId(R.mipmap.K5)
                .setContentResId(ResourceIds.FUNCTION_136_TEXT).setSize(0));
        putInfo(new FunctionViewInfo(139)
                .setImageResId(R.mipmap.H5)
                .setPressedImageResId(R.mipmap.I5)
                .setContentResId(ResourceIds.FUNCTION_139_TEXT).setSize(0));
        putInfo(new FunctionViewInfo(142)
                .setImageResId(R.mipmap.N5)
                .setContentResId(ResourceIds.FUNCTION_103_TEXT)
                .setSize(0));
        putInfo(new FunctionViewInfo(159)
                .setImageResId(R.mipmap.w5)
                .setPressedImageResId(R.mipmap.x5)
                .setContentResId(ResourceIds.FUNCTION_159_TEXT)
                .setSize(0).setSswitch(true)
        );

        // Ids 87 and 93 end the set; addDefaultFunctions registers ids 88 and 94 with the same
        // icons.
        putInfo(new FunctionViewInfo(87)
                .setImageResId(R.mipmap.d7).setSize(0).setHideContent(true));
        putInfo(new FunctionViewInfo(93)
                .setImageResId(R.mipmap.Y6)
                .setPressedImageResId(R.mipmap.a7)
                .setSswitch(true).setSize(0).setHideContent(true));
    }

    /**
     * Runs after whichever common set was chosen. The style flag has no effect on it, and the
     * locale only affects id 10's icon. Its ids match DefaultDisplayHelper.addDefaultFunctions
     * plus id 88, with id 94 moved to the end. Ids 25, 28 and 31 use the icons o8, j8/v8 and A8/D8
     * that the common set here gives ids 24, 27 and 30.
     */
    private void addDefaultFunctions() {
        // The same untouchable, content-hidden placeholder as id 0, here for id 3.
        FunctionViewInfo info = new FunctionViewInfo(3).setHideContent(true);
        info.setTouchEnable(false);
        putInfo(info);
        putInfo(new FunctionViewInfo(151).setImageResId(R.mipmap.x1).setPressedImageResId(R.mipmap.y1).setSize(0).setSswitch(true).setHideContent(true));
        putInfo(new FunctionViewInfo(148).setImageResId(R.mipmap.s1)
                .setPressedImageResId(R.mipmap.r1)
                .setSswitch(true).setSize(0).setHideContent(true));
        // A matched locale gives J7 and any other gives r8, the same pair that id 9 uses in this
        // class.
        putInfo(new FunctionViewInfo(10).setImageResId(
                LocaleUtils.isLocaleMatched(MainModule.getInstance().getContext()) ? R.mipmap.J7 : R.mipmap.r8)
                .setSize(0).setHideContent(true));
        putInfo(new FunctionViewInfo(145).setImageResId(R.mipmap.i8).setSize(0).setHideContent(true));
        putInfo(new FunctionViewInfo(156).
                setImageResId(R.mipmap.c8)
                .setPressedImageResId(R.mipmap.e8)
                .setSswitch(true).setSize(0).setHideContent(true));
        putInfo(new FunctionViewInfo(19)
                .setImageResId(R.mipmap.F1).setSswitch(false).setSize(0).setHideContent(true));
        putInfo(new FunctionViewInfo(25)
                .setImageResId(R.mipmap.o8).setSswitch(false).setSize(0).setHideContent(true));
        putInfo(new FunctionViewInfo(28)
                .setImageResId(R.mipmap.j8)
                .setPressedImageResId(R.mipmap.v8)
                .setSswitch(true).setSize(0).setHideContent(true));
        putInfo(new FunctionViewInfo(31)
                .setImageResId(R.mipmap.A8)
                .setPressedImageResId(R.mipmap.D8)
                .setSswitch(true).setSize(0).setHideContent(true));
        // This is the only size-1 entry in this class.
        putInfo(new FunctionViewInfo(34)
                .setImageResId(R.mipmap.e6)
                .setPressedImageResId(R.mipmap.l1)
                .setSswitch(false).setSize(1).setHideContent(true));
        putInfo(new FunctionViewInfo(37)
                .setImageResId(R.mipmap.Xa)
                .setPressedImageResId(R.mipmap.Ya)
                .setSswitch(false).setSize(0).setHideContent(true));
        // Ids 43 and 100 never call setSize, so they keep FunctionViewInfo's default size.
        putInfo(new FunctionViewInfo(43)
                .setImageResId(R.mipmap.p9).setHideContent(true));
        putInfo(new FunctionViewInfo(100)
                .setImageResId(R.mipmap.j1)
                .setPressedImageResId(R.mipmap.q1)
                .setHideContent(true).setSswitch(true));
        putInfo(new FunctionViewInfo(97)
                .setImageResId(R.mipmap.m0)
                .setPressedImageResId(R.mipmap.n0)
                .setHideContent(true).setSswitch(false).setSize(0));
        putInfo(new FunctionViewInfo(162)
                .setImageResId(R.mipmap.L7).setPressedImageResId(R.mipmap.K7).setSize(0).setHideContent(true).setSswitch(true));
        // Ids 88 and 94 reuse the icons of ids 87 and 93 from the common set, so editing those
        // resources changes both pairs.
        putInfo(new FunctionViewInfo(88)
                .setImageResId(R.mipmap.d7).setSize(0).setHideContent(true));
        putInfo(new FunctionViewInfo(94)
                .setImageResId(R.mipmap.Y6)
                .setPressedImageResId(R.mipmap.a7)
                .setSswitch(true).setSize(0).setHideContent(true));
    }


    /**
     * Reads JAODMManager.mJAODMManager, which must be non-null with getJaMe() returning non-null
     * before this helper is built, or the call throws a NullPointerException. With the style on
     * and the locale matched, style 1 selects buildStyledFunctions. With the style on and the
     * locale unmatched, style 0 selects buildDefaultFunctions. With the style off, it goes to
     * buildDefaultFunctions without checking the locale.
     */
    private void addCommonFunctions() {
        if (JAODMManager.mJAODMManager.getJaMe().isLieJuStyle()) {
            // The locale is checked here once to pick the style, and again inside each builder for
            // id 9's icon; both checks read it through MainModule.getInstance().getContext().
            buildFunctionsByStyle(LocaleUtils.isLocaleMatched(MainModule.getInstance().getContext())? 1 : 0);
        } else {
            buildDefaultFunctions();
        }
    }

    // Style 1 shows the content labels; any other style hides them.
    protected void buildFunctionsByStyle(int style) {
        // Only 0 and 1 arrive from addCommonFunctions, but any other value, negative ones
        // included, also falls to the default branch.
        switch (style) {
            default:
                buildDefaultFunctions();
                break;
            case 1:
                buildStyledFunctions();
        }
    }

    /**
     * Registers the same ids as buildDefaultFunctions except 163, with the same icons except id
     * 90's V7. Every entry but id 0 carries a text resource and skips setHideContent, in contrast
     * to the hidden content of the plain builder.
     */
    protected void buildStyledFunctions() {
        FunctionViewInfo info = new FunctionViewInfo(0).setHideContent(true);
        info.setTouchEnable(false);
        putInfo(info);
        // When reached from addCommonFunctions, the same check has just returned true to select
        // style 1, so J7 is the expected icon here.
        putInfo(new FunctionViewInfo(9).setImageResId(
                LocaleUtils.isLocaleMatched(MainModule.getInstance().getContext()) ? R.mipmap.J7 : R.mipmap.r8)
                .setSize(0).setContentResId(ResourceIds.FUNCTION_9_TEXT));
        putInfo(new FunctionViewInfo(152).
                setImageResId(R.mipmap.c8)
                .setPressedImageResId(R.mipmap.e8)
                .setSswitch(true).setSize(0).setContentResId(ResourceIds.FUNCTION_152_TEXT));
        putInfo(new FunctionViewInfo(15).setImageResId(R.mipmap.i8).setSize(0).setContentResId(ResourceIds.FUNCTION_15_TEXT));
        putInfo(new FunctionViewInfo(24)
                .setImageResId(R.mipmap.o8).setSswitch(false).setSize(0).setContentResId(ResourceIds.FUNCTION_24_TEXT));
        putInfo(new FunctionViewInfo(27)
                .setImageResId(R.mipmap.j8)
                .setPressedImageResId(R.mipmap.v8)
                .setSswitch(true).setSize(0).setContentResId(ResourceIds.FUNCTION_27_TEXT));
        putInfo(new FunctionViewInfo(30)
                .setImageResId(R.mipmap.A8)
                .setPressedImageResId(R.mipmap.D8)
                .setSswitch(true).setSize(0).setContentResId(ResourceIds.FUNCTION_30_TEXT));
        // Id 90 uses V7 here and sets no content colour, unlike its entry in
        // buildDefaultFunctions, which uses E7 with a colour.
        putInfo(new FunctionViewInfo(90)
                .setImageResId(R.mipmap.V7)
                .setContentResId(ResourceIds.FUNCTION_90_TEXT)
                .setSize(0));
        putInfo(new FunctionViewInfo(109)
                .setImageResId(R.mipmap.X7).setSize(0).setContentResId(ResourceIds.FUNCTION_109_TEXT));
        putInfo(new FunctionViewInfo(112).
                setImageResId(R.mipmap.S7)
                .setContentResId(ResourceIds.FUNCTION_112_TEXT)
                .setSize(0));
        putInfo(new FunctionViewInfo(48).
                setImageResId(R.mipmap.g8)
                .setContentResId(ResourceIds.FUNCTION_48_TEXT)
                .setSize(0));
        putInfo(new FunctionViewInfo(103)
                .setImageResId(R.mipmap.u8).setContentResId(ResourceIds.FUNCTION_103_TEXT).setSize(0));
        putInfo(new FunctionViewInfo(115)
                .setImageResId(R.mipmap.m8).setContentResId(ResourceIds.FUNCTION_115_TEXT).setSize(0));
        putInfo(new FunctionViewInfo(118)
                .setImageResId(R.mipmap.h8).setContentResId(ResourceIds.FUNCTION_118_TEXT).setSize(0));
        putInfo(new FunctionViewInfo(121)
                .setImageResId(R.mipmap.y5)
                .setPressedImageResId(R.mipmap.z5)
                .setContentResId(ResourceIds.FUNCTION_121_TEXT).setSize(0).setSswitch(true));
        putInfo(new FunctionViewInfo(124)
                .setImageResId(R.mipmap.Q5).setPressedImageResId(R.mipmap.R5)
                .setContentResId(ResourceIds.FUNCTION_124_TEXT)
                .setSize(0).setSswitch(true));
        putInfo(new FunctionViewInfo(127).
                setImageResId(R.mipmap.E5)
                .setPressedImageResId(R.mipmap.D5)
                .setSize(0).setContentResId(ResourceIds.FUNCTION_127_TEXT)
                .setSswitch(true));
        putInfo(new FunctionViewInfo(130).
                setImageResId(R.mipmap.A5)
                .setSize(0).setContentResId(ResourceIds.FUNCTION_115_TEXT));
        putInfo(new FunctionViewInfo(133)
                .setImageResId(R.mipmap.C5)
                .setPressedImageResId(R.mipmap.B5)
                .setSize(0).setContentResId(ResourceIds.FUNCTION_133_TEXT));
        putInfo(new FunctionViewInfo(136)
                .setImageResId(R.mipmap.J5).setPressedImageResId(R.mipmap.K5)
                .setContentResId(ResourceIds.FUNCTION_136_TEXT).setSize(0));
        putInfo(new FunctionViewInfo(139)
                .setImageResId(R.mipmap.H5)
                .setPressedImageResId(R.mipmap.I5)
                .setContentResId(ResourceIds.FUNCTION_139_TEXT).setSize(0));
        putInfo(new FunctionViewInfo(142)
                .setImageResId(R.mipmap.N5)
                .setContentResId(ResourceIds.FUNCTION_103_TEXT)
                .setSize(0));
        putInfo(new FunctionViewInfo(159)
                .setImageResId(R.mipmap.w5)
                .setPressedImageResId(R.mipmap.x5)
                .setContentResId(ResourceIds.FUNCTION_159_TEXT)
                .setSize(0).setSswitch(true)
        );

        // Ids 87 and 93 get their own text resources here, where the plain builder hides their
        // content.
        putInfo(new FunctionViewInfo(87)
                .setImageResId(R.mipmap.d7).setSize(0).setContentResId(ResourceIds.FUNCTION_87_TEXT));
        putInfo(new FunctionViewInfo(93)
                .setImageResId(R.mipmap.Y6)
                .setPressedImageResId(R.mipmap.a7)
                .setSswitch(true).setSize(0).setContentResId(ResourceIds.FUNCTION_93_TEXT));
    }
}
