package garvanex.util;

import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.datatype.jsonorg.JsonOrgModule;

/**
 * Maps the platform's JSON replies to the result classes, on Jackson.
 */
public class JsonMapper {

	private final ObjectMapper mapper = new ObjectMapper();

	public JsonMapper(Include include) {
		mapper.setSerializationInclusion(include);
		// Fields the result classes lack are ignored, so extra keys in a reply do not make mapping
		// fail.
		mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		mapper.registerModule(new JsonOrgModule());
	}

	/**
	 * A mapper that leaves out default values when writing.
	 */
	public static JsonMapper nonDefaultMapper() {
		// When writing, fields that hold their default value, such as errCode 0, are left out.
		return new JsonMapper(Include.NON_DEFAULT);
	}

	/**
	 * @return the object read from json, or null when json is empty or unreadable
	 */
	public <T> T fromJson(String json, Class<T> clazz) {
		if (StringUtil.isNull(json)) {
			return null;
		}
		try {
			return mapper.readValue(json, clazz);
		} catch (Exception e) {
			// Empty and unreadable input both give null, so callers cannot tell them apart.
			e.printStackTrace();
			return null;
		}
	}

	public String toJson(Object object) {
		try {
			return mapper.writeValueAsString(object);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
