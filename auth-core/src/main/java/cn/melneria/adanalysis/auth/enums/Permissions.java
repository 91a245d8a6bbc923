/*
 * Defines the permission tree as enum constants, each carrying a numeric id, a display name and
 * one code segment, and linked to its parent. Every constant except the CURRENT ones passes its id
 * and its parent's id to PermissionChecker while the enum initializes. A duplicate or badly nested
 * id therefore throws and stops the class from loading. getPid and the colon-joined getCode are
 * derived from the parent link on each call.
 */
package cn.melneria.adanalysis.auth.enums;

import cn.melneria.adanalysis.auth.util.PermissionChecker;
import cn.melneria.adanalysis.util.Validate;

public enum Permissions {


	/********************************************************* 当前 ************************************************************************/
	// 不用增加到数据库中，相关权限自动有效

	/** 当前用户 **/
	CURRENT_USER("当前用户"),
	/** 当前角色 **/
	CURRENT_ROLE("当前角色"),


	/********************************************************* 权限管理 ************************************************************************/

	/** 权限管理 **/
	AUTH(9000L, "权限管理", "auth"),
	  /** 用户管理 **/
	  USER(9100L, AUTH, "用户管理", "user"),
	    /** 查看用户 **/
	    USER_VIEW(9110L, USER, "查看用户", "view"),
	    /** 添加用户 **/
	    USER_ADD(9120L, USER, "新增用户", "add"),
	    /** 编辑用户 **/
	    USER_EDIT(9130L, USER, "修改用户", "edit"),
	    /** 删除用户 **/
	    USER_DEL(9140L, USER, "删除用户", "del"),
	    /** 用户授权 **/
	    USER_AUTHORIZE(9150L, USER, "用户授权", "authz"),
	  /** 角色管理 **/
	  ROLE(9200L, AUTH, "角色管理", "role"),
	    /** 查看角色 **/
	    ROLE_VIEW(9210L, ROLE, "查看角色", "view"),
	    /** 添加角色 **/
	    ROLE_ADD(9220L, ROLE, "新增角色", "add"),
	    /** 编辑角色 **/
	    ROLE_EDIT(9230L, ROLE, "修改角色", "edit"),
	    /** 删除角色 **/
	    ROLE_DEL(9240L, ROLE, "删除角色", "del"),
	    /** 角色授权 **/
	    ROLE_AUTHORIZE(9250L, ROLE, "角色授权", "authz"),


	/********************************************************* 点击优化 ************************************************************************/

	/** 点击优化 **/
	ADC(1000L, "点击优化", "adc"),

		/** 点击任务 **/
  	ADC_TASK(1100L, ADC, "点击任务", "task"),
		/** 查看任务 **/
		ADC_TASK_VIEW(1110L, ADC_TASK, "查看任务", "view"),
		/** 添加任务 **/
		ADC_TASK_ADD(1120L, ADC_TASK, "新增任务", "add"),
		/** 编辑任务 **/
		ADC_TASK_EDIT(1130L, ADC_TASK, "修改任务", "edit"),
		/** 删除任务 **/
		ADC_TASK_DEL(1140L, ADC_TASK, "删除任务", "del"),
		/** 查看日志 **/
		ADC_TASK_LOG(1190L, ADC_TASK, "查看日志", "log"),

	  /** 报表管理 **/
	  ADC_REPORT(1200L, ADC, "报表管理", "report"),
		/** 整体曲线 **/
		ADC_CURVE_REPORT(1210L, ADC_REPORT, "整体曲线", "curve"),
		/** 完成报表 **/
		ADC_FINISH_REPORT(1220L, ADC_REPORT, "完成报表", "finish"),
		/** 报表明细 **/
		ADC_DETAIL_REPORT(1230L, ADC_REPORT, "报表明细", "detail"),


	/********************************************************* 流量优化 ************************************************************************/

	/** 流量优化 **/
	ADD(2000L, "流量优化", "add"),

	  /** 流量任务 **/
  	ADD_TASK(2100L, ADD, "流量任务", "task"),
		/** 查看任务 **/
		ADD_TASK_VIEW(2110L, ADD_TASK, "查看任务", "view"),
		/** 添加任务 **/
		ADD_TASK_ADD(2120L, ADD_TASK, "新增任务", "add"),
		/** 编辑任务 **/
		ADD_TASK_EDIT(2130L, ADD_TASK, "修改任务", "edit"),
		/** 删除任务 **/
		ADD_TASK_DEL(2140L, ADD_TASK, "删除任务", "del"),
		/** 查看日志 **/
		ADD_TASK_LOG(2190L, ADD_TASK, "查看日志", "log"),

	  /** 报表管理 **/
	  ADD_REPORT(2200L, ADD, "报表管理", "report"),
		/** 整体曲线 **/
		ADD_CURVE_REPORT(2210L, ADD_REPORT, "整体曲线", "curve"),
		/** 完成报表 **/
		ADD_FINISH_REPORT(2220L, ADD_REPORT, "完成报表", "finish"),

		/** 流量模板 **/
		ADD_TEMPLATE(2300L,ADD, "模板管理", "tpl"),
		/** 查看模板 **/
		ADD_TEMPLATE_VIEW(2310L, ADD_TEMPLATE, "查看模板", "view"),
		/** 添加模板 **/
		ADD_TEMPLATE_ADD(2320L, ADD_TEMPLATE, "新增模板", "add"),
		/** 编辑模板 **/
		ADD_TEMPLATE_EDIT(2330L, ADD_TEMPLATE, "修改模板", "edit"),
		/** 删除模板 **/
		ADD_TEMPLATE_DEL(2340L, ADD_TEMPLATE, "删除模板", "del"),
		/** 查看日志 **/
		ADD_TEMPLATE_LOG(2350L, ADD_TEMPLATE, "查看日志", "log"),



	/********************************************************* 线索优化 ************************************************************************/

	/** 线索优化 **/
	REGISTER(3000L, "线索优化", "reg"),

	  /** 线索管理 **/
	  REGISTER_INFO(3100L, REGISTER, "线索量管理", "info"),
		/** 查看线索 **/
		REGISTER_INFO_VIEW(3110L, REGISTER_INFO, "查看线索", "view"),
		/** 添加线索 **/
		REGISTER_INFO_ADD(3120L, REGISTER_INFO, "新增线索", "add"),
		/** 编辑线索 **/
		REGISTER_INFO_EDIT(3130L, REGISTER_INFO, "修改线索", "edit"),
		/** 删除线索 **/
		REGISTER_INFO_DEL(3140L, REGISTER_INFO, "删除线索", "del"),

		/** 导入线索 **/
		REGISTER_INFO_IMPORT(3180L, REGISTER_INFO, "导入线索", "import"),
		/** 导出线索 **/
		REGISTER_INFO_EXPORT(3190L, REGISTER_INFO, "导出线索", "export"),

		/**
		 * The semicolon closes the constant list; a new constant goes above it and after its
		 * parent.
		 */
		;

	/**
	 * Null only for the CURRENT constants. The other ids are unique across the enum and begin with
	 * their parent's digits once its trailing zeros are stripped, e.g. 9110 under 9100.
	 */
	private final Long id;
	private final Permissions parent;
	private final String name;
	/**
	 * Holds only this node's own segment, such as "view"; getCode builds the full path from it.
	 */
	private final String code;

	/**
	 * Constructor for the CURRENT constants: it asks Validate.isTrue whether the constant's name
	 * starts with CURRENT, leaves id, parent and code null, and never registers with
	 * PermissionChecker.
	 */
	Permissions(String name) {
		Validate.isTrue(name().startsWith("CURRENT"));
		this.name = name;
		this.id = null;
		this.parent = null;
		this.code = null;
	}

	/**
	 * Root constructor: passing 0 as the parent id makes PermissionChecker require an id ending in
	 * 000, such as 9000.
	 */
	Permissions(Long id, String name, String code) {
		PermissionChecker.check(id, 0L);
		this.id = id;
		this.parent = null;
		this.name = name;
		this.code = code;
	}

	/**
	 * Child constructor: the parent must be declared earlier, because its id is read here for the
	 * prefix check.
	 */
	Permissions(Long id, Permissions parent, String name, String code) {
		PermissionChecker.check(id, parent.getId());
		this.id = id;
		this.parent = parent;
		this.name = name;
		this.code = code;
	}

	public Long getId() {
		return id;
	}

	/**
	 * Roots report 0 rather than null, the same value PermissionChecker treats as "no parent" and
	 * the one PermissionSqlGenerator writes as pid.
	 */
	public Long getPid() {
		return parent == null ? 0L : parent.getId();
	}

	public String getName() {
		return name;
	}

	/**
	 * Recurses up the parents and joins the segments with colons, so USER_VIEW gives
	 * auth:user:view and ADD_TEMPLATE_LOG gives add:tpl:log.
	 */
	public String getCode() {
		return (parent != null ? parent.getCode() + ":" : "") + code;
	}
}
