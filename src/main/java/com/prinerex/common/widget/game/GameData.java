package com.prinerex.common.widget.game;

public class GameData {
}
