package cn.melneria.adanalysis.bus.enums;

/**
 * What happened to the data an event carries.
 */
public enum CurdEventAction {
    CREATE,
    READ,
    UPDATE,
    DELETE
}
