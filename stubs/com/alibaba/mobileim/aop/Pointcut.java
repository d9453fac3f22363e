// Stand-in for Alibaba IM (com.alibaba.mobileim.aop.Pointcut): the IM screen that an advice
// customizes; it is handed to the advice's constructor.
package com.alibaba.mobileim.aop;

public interface Pointcut {
}
