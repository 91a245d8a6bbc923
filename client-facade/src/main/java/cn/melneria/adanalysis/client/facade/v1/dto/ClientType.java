/*
 * Client kinds that key the map returned by the active endpoint.
 */
package cn.melneria.adanalysis.client.facade.v1.dto;

public enum ClientType {
    CommonVm,
    ChromeVm,
    Adc4,
    G1,
    G2,
    G3,
    G6,
    G7,
    G9
}
