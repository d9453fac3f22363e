package com.prinerex.common.dialog;

/**
 * Told when the achievement upgrade dialog is clicked.
 */
public interface AchievementClickListener {
    void onClick(AchievementUpgradeDialog dialog);
}
