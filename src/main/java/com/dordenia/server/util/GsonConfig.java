/*
 * Builds the Gson instance used to turn the remote data types into JSON and back. Adapters are
 * registered on one GsonBuilder in turn: dates become millisecond numbers, passwords are read from
 * a string or a digest object, client sessions are written as null, and keys, persistent objects
 * and client requests carry their concrete class name so the reader can rebuild the right
 * subclass. A naming strategy strips the m-prefix from field names, and one exclusion keeps
 * RequestResponse's mDetail field out of the JSON. Each call returns a new, separately configured
 * instance.
 */
package com.dordenia.server.util;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.dordenia.remote.IClientSession;
import com.dordenia.remote.billing.IChargeableTypeKey;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.patient.IProcedureOwnerDBKey;
import com.dordenia.remote.user.Password;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.RequestResponse;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.Date;

public final class GsonConfig {

    private GsonConfig() {
    }

    public static Gson buildGsonInstance() {
        // Compact output, with no line breaks or indentation.
        return buildGsonInstance(false);
    }

    /**
     * A fresh builder is made on every call. prettyPrintingOn only adds indentation and newlines
     * and changes nothing a reader parses.
     */
    public static Gson buildGsonInstance(boolean prettyPrintingOn) {
        GsonBuilder gsonConfig = new GsonBuilder();
        if (prettyPrintingOn) {
            gsonConfig.setPrettyPrinting();
        }
        // Writes a Date as its getTime() value, a plain JSON number of milliseconds since the
        // epoch, so both ends need no shared date format.
        gsonConfig.registerTypeAdapter(Date.class, new JsonSerializer<Date>() {
            @Override
            public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
                return new JsonPrimitive(src.getTime());
            }
        });
        gsonConfig.registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
            @Override
            public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
                // Only a numeric primitive is accepted. A string such as a formatted date, or an
                // object, fails with JsonParseException.
                if (json instanceof JsonPrimitive && ((JsonPrimitive) json).isNumber()) {
                    return new Date(json.getAsLong());
                }
                throw new JsonParseException("invalid date json");
            }
        });
        //  accepts either a plain password string or an object holding its digest
        gsonConfig.registerTypeAdapter(Password.class, new JsonDeserializer<Password>() {
                                           @Override
                                           public Password deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                                               throws JsonParseException {
                                               Password result;

                                               // A JSON string is taken as the plain password and
                                               // handed to the one-argument constructor. An object
                                               // must hold a passwordDigestString property, and
                                               // arrays or other shapes are rejected.
                                               if (json instanceof JsonPrimitive) {
                                                   result = new Password(json.getAsString());
                                               } else if (json instanceof JsonObject) {
                                                   JsonObject obj = (JsonObject) json;
                                                   result = new Password();
                                                   result.setPasswordDigestString(obj.get("passwordDigestString").getAsString());
                                               } else {
                                                   throw new JsonParseException("invalid password json");
                                               }
                                               return result;
                                           }
                                       }
        );
        try {
            // The session class is looked up by name, so if loading fails the builder still works
            // without this adapter.
            Class<?> clientSessionClass = Class.forName("com.dordenia.remote.IClientSession");
            // Registered for the whole type hierarchy, so every implementation of the session
            // interface is covered, not only the interface type itself.
            gsonConfig.registerTypeHierarchyAdapter(clientSessionClass, new JsonSerializer<IClientSession>() {
                                               @Override
                                               public JsonElement serialize(IClientSession src, Type typeOfSrc, JsonSerializationContext context) {
                                                   // Returning null makes Gson write a JSON null in
                                                   // place of the session, so no session state reaches
                                                   // the output.
                                                   return null;
                                               }
                                           }
            );
        } catch (ClassNotFoundException e) {
            //  ignore if the class is not available
        }
        // Registered for the exact interface type, so this applies where a value is declared as
        // IDBKey. The key is serialized by its runtime class, and then its fully qualified class
        // name is added as the keyType property.
        gsonConfig.registerTypeAdapter(IDBKey.class, new JsonSerializer<IDBKey>() {
            @Override
            public JsonElement serialize(IDBKey src, Type typeOfSrc, JsonSerializationContext context) {
                // The cast assumes the concrete class serializes to a JSON object. The same
                // pattern is repeated below for chargeable-type keys, procedure-owner keys,
                // persistent objects and client requests.
                JsonObject keyJson = (JsonObject) context.serialize(src, src.getClass());
                keyJson.addProperty("keyType", src.getClass().getName());

                return keyJson;
            }
        });
        // Reverses the serializer: the keyType property names the class to load, and the whole
        // object is then deserialized as that class.
        gsonConfig.registerTypeAdapter(IDBKey.class, new JsonDeserializer<IDBKey>() {
            @Override
            public IDBKey deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
                if (json instanceof JsonObject) {
                    try {
                        JsonObject obj = (JsonObject) json;
                        Class<?> c = Class.forName(obj.get("keyType").getAsString());
                        // The assignability check limits the result to IDBKey implementations, so
                        // a keyType naming any other class fails with JsonParseException before
                        // anything is deserialized into it.
                        if (IDBKey.class.isAssignableFrom(c)) {
                            return context.deserialize(json, c);
                        } else {
                            throw new JsonParseException("not a IDBKey: " + c.getName());
                        }
                    } catch (ClassNotFoundException ex) {
                        // An unknown class name is also reported as JsonParseException, so callers
                        // see one exception type for malformed input.
                        throw new JsonParseException("invalid key type: " + ex.getMessage());
                    }
                }
                // Input that is not an object, such as a bare string or number, can't carry
                // keyType and is rejected.
                throw new JsonParseException("invalid IDBKey json");
            }
        });
        // Same keyType tagging as for IDBKey, for values declared as IChargeableTypeKey.
        gsonConfig.registerTypeAdapter(IChargeableTypeKey.class, new JsonSerializer<IChargeableTypeKey>() {
            @Override
            public JsonElement serialize(IChargeableTypeKey src, Type typeOfSrc, JsonSerializationContext context) {
                JsonObject keyJson = (JsonObject) context.serialize(src, src.getClass());
                keyJson.addProperty("keyType", src.getClass().getName());

                return keyJson;
            }
        });
        // Mirror of the serializer above. The keyType class must implement IChargeableTypeKey.
        gsonConfig.registerTypeAdapter(IChargeableTypeKey.class, new JsonDeserializer<IChargeableTypeKey>() {
            @Override
            public IChargeableTypeKey deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
                if (json instanceof JsonObject) {
                    try {
                        JsonObject obj = (JsonObject) json;
                        Class<?> c = Class.forName(obj.get("keyType").getAsString());
                        if (IChargeableTypeKey.class.isAssignableFrom(c)) {
                            return context.deserialize(json, c);
                        } else {
                            throw new JsonParseException("not a IChargeableTypeKey: " + c.getName());
                        }
                    } catch (ClassNotFoundException ex) {
                        throw new JsonParseException("invalid key type: " + ex.getMessage());
                    }
                }
                throw new JsonParseException("invalid IChargeableTypeKey json");
            }
        });
        // Same keyType tagging, for values declared as IProcedureOwnerDBKey.
        gsonConfig.registerTypeAdapter(IProcedureOwnerDBKey.class, new JsonSerializer<IProcedureOwnerDBKey>() {
            @Override
            public JsonElement serialize(IProcedureOwnerDBKey src, Type typeOfSrc, JsonSerializationContext context) {
                JsonObject keyJson = (JsonObject) context.serialize(src, src.getClass());
                keyJson.addProperty("keyType", src.getClass().getName());

                return keyJson;
            }
        });
        // Restores the class named by keyType after checking that it implements
        // IProcedureOwnerDBKey.
        gsonConfig.registerTypeAdapter(IProcedureOwnerDBKey.class, new JsonDeserializer<IProcedureOwnerDBKey>() {
            @Override
            public IProcedureOwnerDBKey deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
                if (json instanceof JsonObject) {
                    try {
                        JsonObject obj = (JsonObject) json;
                        Class<?> c = Class.forName(obj.get("keyType").getAsString());
                        if (IProcedureOwnerDBKey.class.isAssignableFrom(c)) {
                            return context.deserialize(json, c);
                        } else {
                            throw new JsonParseException("not a IProcedureOwnerDBKey: " + c.getName());
                        }
                    } catch (ClassNotFoundException ex) {
                        throw new JsonParseException("invalid key type: " + ex.getMessage());
                    }
                }
                throw new JsonParseException("invalid IProcedureOwnerDBKey json");
            }
        });
        // Persistent objects use the property name objType instead of keyType, and client requests
        // below do the same, so readers must look for that name here.
        gsonConfig.registerTypeAdapter(PersistentObject.class, new JsonSerializer<PersistentObject>() {
            @Override
            public JsonElement serialize(PersistentObject src, Type typeOfSrc, JsonSerializationContext context) {
                JsonObject keyJson = (JsonObject) context.serialize(src, src.getClass());
                keyJson.addProperty("objType", src.getClass().getName());

                return keyJson;
            }
        });
        // Loads the objType class and accepts it only if it is a PersistentObject subtype.
        gsonConfig.registerTypeAdapter(PersistentObject.class, new JsonDeserializer<PersistentObject>() {
            @Override
            public PersistentObject deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
                if (json instanceof JsonObject) {
                    try {
                        JsonObject obj = (JsonObject) json;
                        Class<?> c = Class.forName(obj.get("objType").getAsString());
                        if (PersistentObject.class.isAssignableFrom(c)) {
                            return context.deserialize(json, c);
                        } else {
                            throw new JsonParseException("not a PersistentObject: " + c.getName());
                        }
                    } catch (ClassNotFoundException ex) {
                        throw new JsonParseException("invalid obj type: " + ex.getMessage());
                    }
                }
                throw new JsonParseException("invalid PersistentObject json");
            }
        });
        // Client requests are tagged with objType in the same way, so a request declared as the
        // base type is rebuilt as its concrete class.
        gsonConfig.registerTypeAdapter(ClientRequest.class, new JsonSerializer<ClientRequest>() {
            @Override
            public JsonElement serialize(ClientRequest src, Type typeOfSrc, JsonSerializationContext context) {
                JsonObject keyJson = (JsonObject) context.serialize(src, src.getClass());
                keyJson.addProperty("objType", src.getClass().getName());

                return keyJson;
            }
        });
        // Rebuilds the request as the class named in objType, which must be a ClientRequest
        // subtype.
        gsonConfig.registerTypeAdapter(ClientRequest.class, new JsonDeserializer<ClientRequest>() {
            @Override
            public ClientRequest deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
                if (json instanceof JsonObject) {
                    try {
                        JsonObject obj = (JsonObject) json;
                        Class<?> c = Class.forName(obj.get("objType").getAsString());
                        if (ClientRequest.class.isAssignableFrom(c)) {
                            return context.deserialize(json, c);
                        } else {
                            throw new JsonParseException("not a ClientRequest: " + c.getName());
                        }
                    } catch (ClassNotFoundException ex) {
                        throw new JsonParseException("invalid obj type: " + ex.getMessage());
                    }
                }
                throw new JsonParseException("invalid ClientRequest json");
            }
        });
        // Maps Java field names to JSON names for both writing and reading. mID becomes id. An m
        // followed by an upper-case letter loses the m and lower-cases that letter, so mTargetName
        // becomes targetName and mADescription becomes aDescription. Any other name, such as
        // value, is left as it is.
        gsonConfig.setFieldNamingStrategy(new FieldNamingStrategy() {
            public String translateName(Field f) {
                // Checked first because the general rule would turn mID into iD.
                if (f.getName().equals("mID")) {
                    return "id";
                } else if (f.getName().charAt(0) == 'm' && Character.isUpperCase(f.getName().charAt(1))) {
                    return Character.toLowerCase(f.getName().charAt(1)) + f.getName().substring(2);
                } else {
                    return f.getName();
                }
            }
        });
        // Leaves out only the field mDetail declared in RequestResponse, in both directions, so it
        // is neither written nor filled in when parsing. The match is on the declaring class, so a
        // same-named field declared in a subclass is unaffected.
        gsonConfig.setExclusionStrategies(new ExclusionStrategy[]{
            new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes f) {
                    if (f.getDeclaringClass().equals(RequestResponse.class) && f.getName().equals("mDetail")) {
                        return true;
                    } else {
                        return false;
                    }
                }

                @Override
                public boolean shouldSkipClass(Class<?> c) {
                    // No whole class is skipped.
                    return false;
                }
            }
        });
        return gsonConfig.create();
    }
}
