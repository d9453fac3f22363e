package com.prinerex.bean;

public class FavorItem {
}
