/*
 * Chooses whether all listed permissions (AND) or any one of them (OR) must be held.
 */
package cn.melneria.adanalysis.auth.enums;

/**
 * 与或
 * 
 */
public enum Logical {
	AND,
	OR;
}
