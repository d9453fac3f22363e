// Stand-in for Alibaba IM (com.alibaba.mobileim.aop.model.YWInputViewPlugin): a view added to the
// chat input bar (the stand-in's chat screen offers none).
package com.alibaba.mobileim.aop.model;

public class YWInputViewPlugin {
}
