/*
 * Fixed list of injury causes, each with a short code and a display label, plus lookups that turn
 * either string back into a constant.
 */
package com.dordenia.remote.util.mandatory;

public enum InjuryCause
{
	MOTOR_VEHICLE_ACCIDENT
	{
		@Override
		public String getCode()
		{
			return "MVA";
		}

		@Override
		public String getLabel()
		{
			return "MVA";
		}
	},

	WORK_RELATED_INJURY
	{
		@Override
		public String getCode()
		{
			return "WRI";
		}

		@Override
		public String getLabel()
		{
			return "Work Related Injury";
		}
	},

	GOVERNMENT
	{
		@Override
		public String getCode()
		{
			return "GOV";
		}

		@Override
		public String getLabel()
		{
			return "Government";
		}
	},

	THIRD_PARTY
	{
		@Override
		public String getCode()
		{
			return "TPP";
		}

		@Override
		public String getLabel()
		{
			return "Third Party";
		}
	},

	PRIVATE
	{
		@Override
		public String getCode()
		{
			return "PRI";
		}

		@Override
		public String getLabel()
		{
			return "Private";
		}
	},
	OTHER
	{
		@Override
		public String getCode()
		{
			return "OTH";
		}

		@Override
		public String getLabel()
		{
			return "Other";
		}
	};

	public abstract String getLabel();
	public abstract String getCode();

	/**
	 * Case-insensitive code lookup that never returns null. An unknown or null code gives OTHER,
	 * so matchCode("wri") is WORK_RELATED_INJURY and matchCode("xyz") is OTHER.
	 */
	public static InjuryCause matchCode(String code)
	{
		InjuryCause matched = OTHER;

		for (InjuryCause type : values())
		{
			if (type.getCode().equalsIgnoreCase(code))
			{
				matched = type;
				break;
			}
		}

		return matched;
	}

	/**
	 * Unlike matchCode, an unmatched or null label returns null, so callers must check the result.
	 * MOTOR_VEHICLE_ACCIDENT is found by the label MVA, which equals its code.
	 */
	public static InjuryCause matchLabel(String label)
	{
		InjuryCause matched = null;

		for (InjuryCause type : values())
		{
			if (type.getLabel().equalsIgnoreCase(label))
			{
				matched = type;
				break;
			}
		}

		return matched;
	}
}
