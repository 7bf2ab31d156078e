package userinfo;

import user.UserInfo;

public interface WriterConsumer extends WriterProvider
{
    /**
     * Records the user returned by getWriter.
     */
    void setWriter(UserInfo who);
}
