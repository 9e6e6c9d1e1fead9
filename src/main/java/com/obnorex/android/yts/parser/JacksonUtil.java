/*
 * A lazily created shared instance holds one ObjectMapper and one JsonFactory, used to turn JSON
 * strings into model objects and models back into JSON. parseJson makes a parser from the factory
 * and lets the mapper bind it to the requested class; buildJson serialises with the same mapper.
 */
package com.obnorex.android.yts.parser;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

public class JacksonUtil {

	private ObjectMapper mObjectMapper = null;
	private JsonFactory mJsonFactory = null;
	private JsonParser mJsonParser = null;
	private static JacksonUtil instance;

	private JacksonUtil() {
		mObjectMapper = new ObjectMapper();
		mJsonFactory = new JsonFactory();
	}

	public static JacksonUtil getInstance() {
		if (instance == null) {
			instance = new JacksonUtil();
		}

		return instance;
	}

	public <DataModel> DataModel parseJson(String json,
			Class<DataModel> dataModelClass) throws JsonParseException,
			JsonMappingException, IOException {
		// mJsonParser is replaced on every call and keeps only the latest call's parser.
		mJsonParser = mJsonFactory.createParser(json);
		return mObjectMapper.readValue(mJsonParser, dataModelClass);
	}

	public String buildJson(Object dataModel) throws JsonProcessingException {
		
		return mObjectMapper.writeValueAsString(dataModel);
	}
}
