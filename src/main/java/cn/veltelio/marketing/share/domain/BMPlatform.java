package cn.veltelio.marketing.share.domain;

/**
 * Where a WeChat share goes: a chat (session) or Moments (timeline). Sent as the intent extra
 * "platform".
 */
public enum BMPlatform {
    PLATFORM_WXSESSION,
    /**
     * Only this value picks Moments; any other value, and null, picks a chat.
     */
    PLATFORM_WXTIMELINE
}
