/*
 * Maps one credited person from catalog JSON through Jackson, which ignores unknown properties
 * when reading and leaves out null properties when writing. The same four JSON keys are named on
 * both the fields and the accessors. The derived description is kept out of JSON by JsonIgnore.
 * STARRING_ROLES is a shared lookup set for classifying roles.
 */
package com.seltetor.now.android.pojos.rest.catalog;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * A person credited on a video, with the role they play in it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ParticipantDto {

    /**
     * Lower-case roles that are listed as starring.
     */
    public static final Set<String> STARRING_ROLES = new HashSet<>(Arrays.asList("actor", "actress", "presenter", "host"));

    @JsonProperty("id")
    private String id;
    @JsonProperty("name")
    private String name;
    @JsonProperty("surname")
    private String surname;
    @JsonProperty("role")
    private String role;

    @JsonProperty("id")
    public String getId() {
        return id;
    }

    @JsonProperty("id")
    public void setId(String id) {
        this.id = id;
    }

    @JsonProperty("name")
    public String getName() {
        return name;
    }

    @JsonProperty("name")
    public void setName(String name) {
        this.name = name;
    }

    @JsonProperty("surname")
    public String getSurname() {
        return surname;
    }

    @JsonProperty("surname")
    public void setSurname(String surname) {
        this.surname = surname;
    }

    @JsonProperty("role")
    public String getRole() {
        return role;
    }

    @JsonProperty("role")
    public void setRole(String role) {
        this.role = role;
    }

    /**
     * Name and surname joined by a space, leaving out whichever is empty.
     */
    @JsonIgnore
    public String getParticipantDescription() {
        // Example: name "Ann" with a null surname gives "Ann"; a null name with surname "Lee"
        // gives "Lee"; both set gives "Ann Lee"; both empty returns the name itself, which may be
        // null or empty.
        if (TextUtils.isEmpty(surname)) {
            return name;
        }
        return TextUtils.isEmpty(name) ? surname : name + " " + surname;
    }
}
