/*
 * Holder for a list of id strings, null until assigned.
 */
package cn.veltelio.common.model;

import java.util.List;

public class IdList {
    public List<String> ids;
}
