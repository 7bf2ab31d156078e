package com.velmenix.pulse;

import ad.tracking.StringPair;
import java.util.List;
import java.util.Map;

/**
 * Stores information about the content.
 */
public class ContentMetadata {

  public static enum ContentLength {
    UNKNOWN,
    LONG,
    SHORT
  }

  public String contentId;

  public ContentLength length = ContentLength.UNKNOWN;

  public String url;

  public float duration;

  public List<String> keywords;

  public String title;

  public List<String> genres;

  public Map<String, String> parameters;

  public Map<String, String> properties;

  // Credential as a name/value pair.
  public StringPair credential;

  /**
   * Returns null when no credential is set, and so does getCredentialName().
   */
  public String getCredentialValue() {
    return credential != null ? credential.second : null;
  }

  public String getCredentialName() {
    return credential != null ? credential.first : null;
  }

  public void setCredentialStrings(String name, String value) {
    credential = new StringPair(name, value);
  }

  /**
   * Builds a new StringPair from key rather than keeping the argument; null clears the credential.
   */
  public void setCredential(StringPair key) {
    if (key != null) {
      credential = new StringPair(key);
    } else {
      credential = null;
    }
  }

  /**
   * Only negative values are rejected, so zero passes; the default duration of 0 passes too. NaN
   * also passes, since NaN < 0 is false in Java.
   */
  public void validateDuration() throws PulseException {
    if (getDuration() < 0) {
      throw new PulseException(PulseError.ErrorDomain.coreDomain,
                                    PulseError.ErrorCode.errorCode17,
                                    "ContentMetadata duration must be a positive value.");
    }
  }

  /**
   * @return the parameters
   */
  public Map<String, String> getParameters() {
    return parameters;
  }

  /**
   * @return the contentId
   */
  public String getContentId() {
    return contentId;
  }

  /**
   * @return the length
   */
  public ContentLength getLength() {
    return length;
  }

  /**
   * @return the url
   */
  public String getUrl() {
    return url;
  }

  /**
   * @return the credential
   */
  public StringPair getCredential() {
    return credential;
  }

  /**
   * @return the properties
   */
  public Map<String, String> getProperties() {
    return properties;
  }

  /**
   * @return the duration
   */
  public float getDuration() {
    return duration;
  }

  /**
   * @return the keywords
   */
  public List<String> getKeywords() {
    return keywords;
  }

  /**
   * @return the title
   */
  public String getTitle() {
    return title;
  }

  /**
   * @return the genres
   */
  public List<String> getGenres() {
    return genres;
  }

  /**
   * @param parameters the parameters to set
   */
  public void setParameters(Map<String, String> parameters) {
    // This setter and the other collection setters store the given reference as is.
    this.parameters = parameters;
  }

  /**
   * @param contentId the contentId to set
   */
  public void setContentId(String contentId) {
    this.contentId = contentId;
  }

  /**
   * @param length the length to set
   */
  public void setLength(ContentLength length) {
    this.length = length;
  }

  /**
   * @param url the url to set
   */
  public void setUrl(String url) {
    this.url = url;
  }

  /**
   * @param properties the properties to set
   */
  public void setProperties(Map<String, String> properties) {
    this.properties = properties;
  }

  /**
   * @param duration the duration to set
   */
  public void setDuration(float duration) {
    this.duration = duration;
  }

  /**
   * @param keywords the keywords to set
   */
  public void setKeywords(List<String> keywords) {
    this.keywords = keywords;
  }

  /**
   * @param title the title to set
   */
  public void setTitle(String title) {
    this.title = title;
  }

  /**
   * @param genres the genres to set
   */
  public void setGenres(List<String> genres) {
    this.genres = genres;
  }
}
