/*
 * Empty type with no fields and no methods, only the implicit default constructor.
 */
package com.obrofen.financeseller.dataservice.entity;

public class GongHaiData {
}
