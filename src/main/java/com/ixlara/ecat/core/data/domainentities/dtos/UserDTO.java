/*
 * Copies a User entity to and from a flat DTO field by field, including the credentials and the
 * secret question and answer. The populateFrom overloads cast to User and forward to the typed
 * overload, which runs the superclass copy first. toEntity builds on the superclass result, cast
 * to User, which matches the User that createEntity supplies. getEntity delegates to toEntity.
 */
package com.ixlara.ecat.core.data.domainentities.dtos;

import com.ixlara.ecat.core.data.domainentities.BaseEntity;
import com.ixlara.ecat.core.data.domainentities.User;
import com.ixlara.ecat.core.data.domainentities.interfaces.IEntity;

public class UserDTO extends BaseEntityDTO {

    public int id;

    public String username;
    public String password;
    public String secretQuestion;
    public String secretAnswer;
    public String firstNames;
    public String lastNames;
    public String email;
    public String alternateEmail;
    public String countryCode;
    public String country;
    public String address;
    public String phone;
    public int    status;
    public String referrer;

    @Override
    public void populateFrom(final BaseEntity aBaseObject, final boolean aInPlace) {
        // A non-User argument throws ClassCastException, here and in the IEntity overload.
        User lUser = (User) aBaseObject;
        populateFrom(lUser, aInPlace);
    }

    @Override
    public void populateFrom(final IEntity aBaseObject, final boolean aInPlace) {
        User lUser = (User) aBaseObject;
        populateFrom(lUser, aInPlace);
    }

    public void populateFrom(final User aUser, final boolean aInPlace) {
        super.populateFrom(aUser, aInPlace);
        id = aUser.id;
        username = aUser.username;
        password = aUser.password;
        secretQuestion = aUser.secretQuestion;
        secretAnswer = aUser.secretAnswer;
        firstNames = aUser.firstNames;
        lastNames = aUser.lastNames;
        email = aUser.email;
        alternateEmail = aUser.alternateEmail;
        countryCode = aUser.countryCode;
        country = aUser.country;
        address = aUser.address;
        phone = aUser.phone;
        // populateFrom stores the ordinal of the entity's status enum in the DTO.
        status = aUser.getStatusEnum().ordinal();
        referrer = aUser.referrer;
    }

    @Override
    public BaseEntity createEntity() {
        return new User();
    }

    @Override
    public IEntity getEntity() {
        return toEntity();
    }

    @Override
    public User toEntity() {
        User lEntity = (User) super.toEntity();
        lEntity.id = id;
        lEntity.username = username;
        lEntity.password = password;
        lEntity.secretQuestion = secretQuestion;
        lEntity.secretAnswer = secretAnswer;
        lEntity.firstNames = firstNames;
        lEntity.lastNames = lastNames;
        lEntity.email = email;
        lEntity.alternateEmail = alternateEmail;
        lEntity.countryCode = countryCode;
        lEntity.country = country;
        lEntity.address = address;
        lEntity.phone = phone;
        // toEntity uses the DTO status as a key into UserStatusEnum.codeValueMap and writes the
        // found constant's ordinal into the entity. If the lookup yields null, the ordinal() call
        // throws NullPointerException.
        lEntity.status = User.UserStatusEnum.codeValueMap.get(status).ordinal();
        lEntity.referrer = referrer;
        return lEntity;
    }
}
