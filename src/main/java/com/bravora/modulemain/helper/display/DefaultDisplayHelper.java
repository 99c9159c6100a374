/*
 * Registers one FunctionViewInfo per numeric function id through the inherited putInfo. Each entry
 * carries an icon resource, an optional pressed icon, an Sswitch flag, a size, and either a
 * content text resource or a hidden-content flag. The constructor runs addCommonFunctions and then
 * addDefaultFunctions, and the entries handed to putInfo are the only state the two methods share.
 * Ids 9 and 10 choose their icon from LocaleUtils.isLocaleMatched on the MainModule context. That
 * ternary is evaluated once, during construction, so the choice is fixed when the helper is built.
 */
package com.bravora.modulemain.helper.display;

import com.bravora.commonutils.utils.LocaleUtils;
import com.bravora.modulemain.MainModule;
import com.bravora.modulemain.R;
import com.bravora.modulemain.pojo.FunctionViewInfo;
import com.bravora.modulesrc.ResourceIds;

/**
 * Declares no fields of its own; everything it sets up goes into DisplayFunctionManager through
 * putInfo.
 */
public class DefaultDisplayHelper extends DisplayFunctionManager {

    /**
     * The two methods register disjoint sets of ids, so neither overwrites the other's entries,
     * whatever putInfo does with a repeated id.
     */
    public DefaultDisplayHelper() {
        addCommonFunctions();
        addDefaultFunctions();
    }

    /**
     * Every entry here hides its content label. All take size 0 except id 34, which takes size 1,
     * while ids 43 and 100 never call setSize and keep whatever FunctionViewInfo starts with.
     */
    private void addDefaultFunctions() {
        // Built in a local rather than inline so that setTouchEnable(false) can be applied before
        // putInfo registers it; id 3 is the only entry in this method made untouchable.
        FunctionViewInfo info = new FunctionViewInfo(3).setHideContent(true);
        info.setTouchEnable(false);
        putInfo(info);
        putInfo(new FunctionViewInfo(151).setImageResId(R.mipmap.x1).setPressedImageResId(R.mipmap.y1).setSize(0).setSswitch(true).setHideContent(true));
        putInfo(new FunctionViewInfo(148).setImageResId(R.mipmap.s1)
                .setPressedImageResId(R.mipmap.r1)
                .setSswitch(true).setSize(0).setHideContent(true));
        // The icon is picked once here: when isLocaleMatched returns true, id 10 gets J7,
        // otherwise r8, the same fallback that id 9 uses in addCommonFunctions.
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
                .setImageResId(R.mipmap.q8).setSswitch(false).setSize(0).setHideContent(true));
        putInfo(new FunctionViewInfo(28)
                .setImageResId(R.mipmap.l8)
                .setPressedImageResId(R.mipmap.x8)
                .setSswitch(true).setSize(0).setHideContent(true));
        putInfo(new FunctionViewInfo(31)
                .setImageResId(R.mipmap.C8)
                .setPressedImageResId(R.mipmap.D8)
                .setSswitch(true).setSize(0).setHideContent(true));
        // Id 34 is the only entry in this class with size 1; it has a pressed icon while its
        // Sswitch stays false.
        putInfo(new FunctionViewInfo(34)
                .setImageResId(R.mipmap.e6)
                .setPressedImageResId(R.mipmap.l1)
                .setSswitch(false).setSize(1).setHideContent(true));
        putInfo(new FunctionViewInfo(94)
                .setImageResId(R.mipmap.Z6)
                .setPressedImageResId(R.mipmap.b7)
                .setSswitch(true).setSize(0).setHideContent(true));
        putInfo(new FunctionViewInfo(37)
                .setImageResId(R.mipmap.Xa)
                .setPressedImageResId(R.mipmap.Ya)
                .setSswitch(false).setSize(0).setHideContent(true));
        // There is no setSize or setSswitch call, so size and Sswitch keep FunctionViewInfo's
        // defaults.
        putInfo(new FunctionViewInfo(43)
                .setImageResId(R.mipmap.p9).setHideContent(true));
        // Sswitch is set but size is not, unlike the neighbouring entries.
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
    }

    /**
     * Entries that show a label (90, 112, 48, 103 through 142, 159 and 163) set a content text
     * resource and skip setHideContent. The rest hide content, as addDefaultFunctions does.
     */
    private void addCommonFunctions() {
        // Mirrors id 3 in addDefaultFunctions: it has no icon, its content is hidden and touch is
        // disabled before registration.
        FunctionViewInfo info = new FunctionViewInfo(0).setHideContent(true);
        info.setTouchEnable(false);
        putInfo(info);
        // With a matched locale, id 9 shows I9; with any other locale it falls back to r8, the
        // same fallback that id 10 uses.
        putInfo(new FunctionViewInfo(9).setImageResId(
                LocaleUtils.isLocaleMatched(MainModule.getInstance().getContext()) ? R.mipmap.I9 : R.mipmap.r8)
                .setSize(0).setHideContent(true));
        putInfo(new FunctionViewInfo(152).
                setImageResId(R.mipmap.d8)
                .setPressedImageResId(R.mipmap.f8)
                .setSswitch(true).setSize(0).setHideContent(true));

        putInfo(new FunctionViewInfo(15).setImageResId(R.mipmap.i8).setSize(0).setHideContent(true));

        putInfo(new FunctionViewInfo(24)
                .setImageResId(R.mipmap.p8).setSswitch(false).setSize(0).setHideContent(true));

        putInfo(new FunctionViewInfo(27)
                .setImageResId(R.mipmap.k8)
                .setPressedImageResId(R.mipmap.w8)
                .setSswitch(true).setSize(0).setHideContent(true));

        // The pressed icon D8 is shared with ids 31 and 78, so changing that resource changes all
        // three.
        putInfo(new FunctionViewInfo(30)
                .setImageResId(R.mipmap.B8)
                .setPressedImageResId(R.mipmap.D8)
                .setSswitch(true).setSize(0).setHideContent(true));

        // This is the only entry in this class that also sets a content colour resource.
        putInfo(new FunctionViewInfo(90)
                .setImageResId(R.mipmap.E7)
                .setContentResId(ResourceIds.FUNCTION_90_TEXT)
                .setContentColorResId(R.color.a1).setSize(0));

        putInfo(new FunctionViewInfo(109)
                .setImageResId(R.mipmap.W7).setSize(0).setHideContent(true));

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


        // Uses S5/T5 and the text FUNCTION_124_ALT_TEXT, where LieJuDisplayHelper gives id 124
        // Q5/R5 and FUNCTION_124_TEXT.
        putInfo(new FunctionViewInfo(124)
                .setImageResId(R.mipmap.S5).setPressedImageResId(R.mipmap.T5)
                .setContentResId(ResourceIds.FUNCTION_124_ALT_TEXT)
                .setSize(0).setSswitch(true));

        putInfo(new FunctionViewInfo(127).
                setImageResId(R.mipmap.E5)
                .setPressedImageResId(R.mipmap.D5)
                .setSize(0).setContentResId(ResourceIds.FUNCTION_127_TEXT)
                .setSswitch(true));
        // Its label comes straight from R.string.I rather than from ResourceIds like the entries
        // around it.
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

        // Ids 75, 78, 81 and 84 reuse the icons o8, A8/D8, j8/v8 and X7 that LieJuDisplayHelper
        // assigns to ids 24, 30, 27 and 109.
        putInfo(new FunctionViewInfo(75)
                .setImageResId(R.mipmap.o8).setSswitch(false).setSize(0).setHideContent(true));
        putInfo(new FunctionViewInfo(78)
                .setImageResId(R.mipmap.A8)
                .setPressedImageResId(R.mipmap.D8)
                .setSswitch(true).setSize(0).setHideContent(true));
        putInfo(new FunctionViewInfo(81)
                .setImageResId(R.mipmap.j8)
                .setPressedImageResId(R.mipmap.v8)
                .setSswitch(true).setSize(0).setHideContent(true));
        putInfo(new FunctionViewInfo(84)
                .setImageResId(R.mipmap.X7).setSize(0).setHideContent(true));
        putInfo(new FunctionViewInfo(87)
                .setImageResId(R.mipmap.d7).setSize(0).setHideContent(true));
        // Id 93 closes the common set; its Y6/a7 icons match those LieJuDisplayHelper gives to ids
        // 93 and 94.
        putInfo(new FunctionViewInfo(93)
                .setImageResId(R.mipmap.Y6)
                .setPressedImageResId(R.mipmap.a7)
                .setSswitch(true).setSize(0).setHideContent(true));
    }
}
