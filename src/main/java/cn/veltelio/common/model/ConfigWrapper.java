/*
 * Response wrapper whose getter returns a new default ConfigData, with lastUpdated at -1, when
 * none was set, and does not store it.
 */
package cn.veltelio.common.model;

public class ConfigWrapper extends cn.veltelio.common.domain.BaseResponse {
    private ConfigData configData;

    public ConfigData getConfigData() {
        return configData != null ? configData : new ConfigData();
    }

    public void setConfigData(ConfigData data) {
        configData = data;
    }
}
