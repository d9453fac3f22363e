package com.prinerex.common.gameLoader.transform;

import com.garletix.qsbase.common.model.QsModel;
import com.prinerex.common.widget.game.GameBaseData;

import java.util.ArrayList;
import java.util.List;

/**
 * The introduction of a level (intro/intro.cfg): its pages, which getGameIntro turns into the
 * runtime GameBaseData.ModelIntroduction.
 */
public class ModelGameChallengeIntro extends QsModel {
    public List<ModelIntroPage> pages;

    public static class ModelIntroPage extends QsModel {
        public String text;          // 介绍文字
        public int[]  redColorIndex; // 标红的字的位置
        public String pic;           // 图片文件名，在 intro/images 下
    }

    /**
     * picDir is the unpacked intro/images folder; a page without a picture gets none.
     */
    public GameBaseData.ModelIntroduction getGameIntro(String picDir) {
        GameBaseData.ModelIntroduction introduction = new GameBaseData.ModelIntroduction();
        introduction.introductionInfos = new ArrayList<>();
        if (pages != null) {
            for (ModelIntroPage page : pages) {
                GameBaseData.ModelIntroductionInfo info = new GameBaseData.ModelIntroductionInfo();
                info.text = page.text;
                info.redColorIndex = page.redColorIndex;
                if (page.pic != null && page.pic.length() > 0) info.picPath = picDir + "/" + page.pic;
                introduction.introductionInfos.add(info);
            }
        }
        return introduction;
    }
}
