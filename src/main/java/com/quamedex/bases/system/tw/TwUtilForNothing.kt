package com.quamedex.bases.system.tw

/**
 * 什么都不做的实现
 */
class TwUtilForNothing : TwUtil
