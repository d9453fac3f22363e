package com.prinerex.common.dialog;

public interface AchievementClickListener {
    void onClick(AchievementUpgradeDialog arg0);
}
