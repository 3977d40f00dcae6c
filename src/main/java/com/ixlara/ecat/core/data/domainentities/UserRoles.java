/*
 * Defines the roles a user can hold and holds a user's list of them. Each Role carries an integer
 * code, a static SparseArray maps codes back to roles, and getLabelResId gives each role a string
 * resource id for display.
 */
package com.ixlara.ecat.core.data.domainentities;

import android.util.SparseArray;

import java.util.List;

import unnamed.LabeledOption;
import unnamed.StringIds;

public class UserRoles {

	public static enum Role implements LabeledOption {
		SUPERUSER(1),
		MANAGER(2),
		/**
		 * Codes are not in declaration order: CATALOG_EDITOR uses 10 although it is declared
		 * third, so code a role by mCodeValue and never by ordinal().
		 */
		CATALOG_EDITOR(10),
		SALE_AGENT(3),
		VERIFIER(4),
		PREPARER(5),
		CASHIER(6),
		DISPATCHER(7),
		GUEST(8),
		ANONYMOUS(9),
		;

		/**
		 * Filled by the static block below, after all constants exist; two roles with the same
		 * code would leave only the later one in the map.
		 */
		public static SparseArray<Role> codeValueMap = new SparseArray<Role>(values().length);

		static {
			for (Role value : values()) {
				codeValueMap.put(value.mCodeValue, value);
			}
		}

		public int mCodeValue;

		private Role(int codeValue) {
			mCodeValue = codeValue;
		}

		@Override
		public int getLabelResId() {
			switch (this) {
				case SUPERUSER: return StringIds.user_role_super_user;
				case MANAGER: return StringIds.user_role_manager;
				case CATALOG_EDITOR: return StringIds.user_role_catalog_editor;
				case SALE_AGENT: return StringIds.user_role_sale_agent;
				case VERIFIER: return StringIds.user_role_verifier;
				case PREPARER: return StringIds.user_role_preparer;
				case CASHIER: return StringIds.user_role_cashier;
				case DISPATCHER: return StringIds.user_role_dispatcher;
				case GUEST: return StringIds.user_role_guest;
				case ANONYMOUS: return StringIds.user_role_anonymous;
				// Never reached by the current constants, since each one has its own case.
				default: return -1;
			}
		}
	}

	public List<Role> roleList;
}
