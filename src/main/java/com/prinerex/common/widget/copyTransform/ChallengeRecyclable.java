package com.prinerex.common.widget.copyTransform;

public interface ChallengeRecyclable {
}
