package com.prinerex.ranking;

/**
 * The ranking as the hot lists of the home screen open it: the same pages as BookRankingActivity.
 */
public class BookRankingGuideActivity extends BookRankingActivity {
}
