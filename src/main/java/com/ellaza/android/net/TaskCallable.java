package com.ellaza.android.net;

import java.util.concurrent.Callable;

/**
 * 任务体：pendingFlag是execute()传入的参数
 */
abstract class TaskCallable implements Callable {
	Object[] pendingFlag;
}
