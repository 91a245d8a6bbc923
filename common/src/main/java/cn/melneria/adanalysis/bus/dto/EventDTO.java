package cn.melneria.adanalysis.bus.dto;

/**
 * Marks the data that a bus event carries.
 */
public interface EventDTO {
}
