package com.prinerex.common.gameLoader.transform;

import com.garletix.qsbase.common.model.QsModel;
import com.prinerex.common.widget.game.GameBaseData;

/**
 * The score rules of a level (game.cfg): the share of the highest score that one, two and three
 * stars ask for, which getGameScoreCalculation turns into GameBaseData.ModelScoreCalculation.
 */
public class ModelGameChallengeConfig extends QsModel {
    public float starRatio0;
    public float starRatio1;
    public float starRatio2;

    public GameBaseData.ModelScoreCalculation getGameScoreCalculation() {
        GameBaseData.ModelScoreCalculation calculation = new GameBaseData.ModelScoreCalculation();
        calculation.starRatio0 = starRatio0;
        calculation.starRatio1 = starRatio1;
        calculation.starRatio2 = starRatio2;
        return calculation;
    }
}
