package com.prinerex.common.widget.copyTransform;

public class ChallengeForceInvalidateView {
}
