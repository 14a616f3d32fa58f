package com.quavador;

/**
 * 多次结果的合并规则接口
 */
public interface IMergeRule {
	/**
	 * 对当前结果和上一次结果做合并
	 */
	public AIResult mergeResult(AIResult currResult, AIResult lastResult);

}
