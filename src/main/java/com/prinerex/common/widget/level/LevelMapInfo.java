package com.prinerex.common.widget.level;

public class LevelMapInfo {
}
