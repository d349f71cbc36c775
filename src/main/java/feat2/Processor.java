/*
 * Runs one command of the current feature and turns its outcome into output. The name the command
 * returns, or the response an exception mapping picks, starts a chain in which each response may
 * name the next, and the chain ends when a response returns null. A name that comes back a second
 * time in one request raises a ResponseException instead of looping. After the last response, the
 * session-scoped beans the command declared are copied into the session. The static helpers build
 * a property-to-value map from request parameters, multipart items, scoped attributes, literals or
 * string resources, inject it into a bean, and run the configured validators, recording failures
 * in the context's error list.
 */
package feat2;

import feat2.config.ActionConfigBase;
import feat2.config.BeanConfig;
import feat2.config.ConfigurationException;
import feat2.config.DIComponentConfig;
import feat2.config.ExceptionConfig;
import feat2.config.InputConfigBase;
import feat2.config.InputLiteralConfig;
import feat2.config.InputObjectConfig;
import feat2.config.InputParamConfig;
import feat2.config.InputResourceConfig;
import feat2.config.ResponseConfigBase;
import feat2.config.ValidatableComponentConfig;
import feat2.config.ValidationConfig;
import feat2.config.type.JavaIdentifier;
import feat2.config.type.ObjectRef;
import feat2.config.type.Scope;
import feat2.impl.Command;
import feat2.validation.ArrayValueValidator;
import feat2.validation.ObjectValidator;
import feat2.validation.SingleValueValidator;
import feat2.validation.Validator;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class Processor {
    /**
     * Drives one request: command, then the response chain, then the session rewrite. Property
     * access, template parsing and file upload failures are rethrown wrapped in ServletException.
     * An exception with no handler is rethrown as a ServletException around its original cause,
     * while a ResponseException passes out unchanged.
     */
    public void process(CommandContext ctx) throws ServletException, IOException, ResponseException {
        try {
            String responseName = null;
            // A fresh Command wraps the current command config for this request and holds the
            // objects that processRewrite later copies into the session.
            Command command = new Command(ctx.getCurrentCommandConfig());
            try {
                responseName = processCommand(command, ctx);
            }
            catch (ApplicationException ex) {
                // An exception from the command becomes a response name instead of propagating; if
                // no mapping exists, processException throws NotHandledException, which is
                // unwrapped to its cause below.
                responseName = processException(ctx, ex);
            }
            // Holds the names already rendered in this request; e.g. if A returns B and B returns
            // A, then A is found here on the third pass and recursion is reported.
            HashSet responseHistory = new HashSet();
            while (true) {
                // A null name here can only come from the command's result or an exception
                // mapping, because a null returned by a response ends the chain before this check.
                if (responseName == null) {
                    ResponseException ex = new ResponseException("exception.Processor.response.null");
                    ex.addKeyword("feature", ctx.getCurrentFeatureConfig().getName().getValue());
                    throw ex;
                }
                try {
                    if (responseHistory.contains(responseName)) {
                        ResponseException ex = new ResponseException("exception.Processor.response.recursion");
                        ex.addKeyword("feature", ctx.getCurrentFeatureConfig().getName().getValue());
                        ex.addKeyword("response", responseName);
                        throw ex;
                    }
                    responseHistory.add(responseName);
                    String next = processResponse(responseName, ctx);
                    // A non-null return chains to another response of the same feature; null means
                    // this response produced the final output.
                    if (next != null) {
                        responseName = next;
                        continue;
                    }
                }
                catch (ApplicationException ex) {
                    // A response that throws is handled like a failing command: the mapped
                    // response becomes the next link and is still checked against the history, so
                    // a mapping that leads back to an earlier response is reported as recursion.
                    responseName = processException(ctx, ex);
                    continue;
                }
                // Reached only once a response returns null, so session beans are written only
                // after the whole chain finished without an unhandled exception.
                processRewrite(command, ctx);
                break;
            }
        }
        catch (PropertyAccessException ex) {
            throw new ServletException(ex);
        }
        catch (TemplateParsingException ex) {
            throw new ServletException(ex);
        }
        catch (NotHandledException ex) {
            throw new ServletException(ex.getCause());
        }
        catch (FileUploadException ex) {
            throw new ServletException(ex);
        }
    }

    private String processCommand(Command com, CommandContext ctx) throws PropertyAccessException, ApplicationException, FileUploadException {
        return com.execute(ctx);
    }

    private String processResponse(String responseName, CommandContext ctx) throws IOException,
            PropertyAccessException, TemplateParsingException,
            ServletException, ApplicationException, FileUploadException {
        // The config is looked up by name in the current feature, so every name in a chain is
        // resolved against the command's own feature.
        ResponseConfigBase responseConf = ctx.getCurrentFeatureConfig().getResponseConfig(responseName);
        Response res = responseConf.getResponseInstance();
        return res.output(ctx);
    }

    /**
     * Resolves an application failure to a response name by the class of its wrapped cause,
     * searching the command's exception mappings before the feature's. It also stores that cause
     * in the context, where the chosen response can reach it.
     */
    private String processException(CommandContext ctx, ApplicationException ex) throws NotHandledException {
        ctx.setException(ex.getCause());
        Class exclass = ex.getCause().getClass();
        ExceptionConfig exceptionConf = ctx.getCurrentCommandConfig().getException(exclass);
        if (exceptionConf == null) {
            exceptionConf = ctx.getCurrentFeatureConfig().getException(exclass);
        }
        if (exceptionConf == null) {
            // No mapping at either level: the cause leaves process wrapped in a ServletException.
            throw new NotHandledException(ex.getCause());
        }
        return exceptionConf.getResponseName().getValue();
    }

    /**
     * Copies each session-scoped bean action from the command's objects into the HTTP session
     * under the bean name; beans of other scopes are not touched here.
     */
    private void processRewrite(Command command, CommandContext ctx) {
        ActionConfigBase[] actions = command.getConfig().getActions();
        for (int i = 0; i < actions.length; i++) {
            if (actions[i] instanceof BeanConfig) {
                BeanConfig beanConf = (BeanConfig)actions[i];
                Scope scope = beanConf.getScope();
                if (scope.isSession()) {
                    HttpSession session = ctx.getSession();
                    // A session-scoped bean with no session available is raised as
                    // HTTPSessionException rather than dropped.
                    if (session == null) {
                        throw new HTTPSessionException("Beanをセットしようとしましたがセッションが得られませんでした");
                    }
                    String beanName = beanConf.getName().getValue();
                    session.setAttribute(beanName, command.getObject(beanName));
                }
            }
        }
    }

    /**
     * Builds a map from each input's property name to its value, in config order. An input whose
     * source yields nothing still gets an entry mapped to null, and a later input with the same
     * property name overwrites an earlier one. localObjects is the caller's object table; when it
     * is null, as for validators, unscoped object references read request attributes instead.
     */
    public static Map processInputs(DIComponentConfig config,
            Map localObjects, CommandContext ctx) throws PropertyAccessException, FileUploadException {
        InputConfigBase[] inputs = config.getInputs();
        HashMap ret = new HashMap();
        HttpServletRequest req = ctx.getRequest();
        // Only GET parameters are re-decoded below, and only when the configuration asks for the
        // body encoding to be used for the URI and the request has a character encoding.
        boolean isGetMethod = req.getMethod().equalsIgnoreCase("GET");
        String encoding = req.getCharacterEncoding();
        for (int i = 0; i < inputs.length; i++) {
            Object inputValue = null;
            // Object inputs take a stored object, or one nested property of it, from the scope the
            // input names.
            if (inputs[i] instanceof InputObjectConfig) {
                InputObjectConfig inputObjectConf = (InputObjectConfig)inputs[i];
                ObjectRef ref = inputObjectConf.getRef();
                Object target = null;
                Scope scope = inputObjectConf.getScope();
                if (scope == null) { // 参照スコープの指定が無い場合はコマンドスコープ
                    if (localObjects != null) {
                        target = localObjects.get(inputObjectConf.getRef().getName());
                    }
                    else {
                        target = ctx.getRequest().getAttribute(ref.getName());
                    }
                }
                else {
                    // Scope codes select the source: 1 reads request attributes, 3 session
                    // attributes and 4 servlet context attributes; any other code leaves the
                    // target null, so the input maps to null.
                    switch (scope.getScope()) {
                        case 1:
                            target = ctx.getRequest().getAttribute(ref.getName());
                            break;
                        case 3:
                            try {
                                // If getSession returns null, the resulting NullPointerException
                                // is caught and the reference counts as absent.
                                target = ctx.getSession().getAttribute(ref.getName());
                            }
                            catch (NullPointerException ex) {
                                // セッションが得られない場合は参照先なしとする
                            }
                            break;
                        case 4:
                            target = ctx.getServletContext().getAttribute(ref.getName());
                            break;
                        default:
                            break;
                    }
                }
                if (target != null) {
                    // With a nested property name, the value is read from the target by
                    // ObjectUtil.getProperty, and each reflection failure becomes a
                    // PropertyAccessException carrying this input's config path.
                    if (ref.getNestedPropertyName() != null) {
                        try {
                            inputValue = ObjectUtil.getProperty(target, ref.getNestedPropertyName());
                        }
                        catch (NoSuchMethodException ex) {
                            throw new PropertyAccessException(inputObjectConf.getConfigPath(), ex);
                        }
                        catch (InvocationTargetException ex) {
                            throw new PropertyAccessException(inputObjectConf.getConfigPath(), ex);
                        }
                        catch (IllegalAccessException ex) {
                            throw new PropertyAccessException(inputObjectConf.getConfigPath(), ex);
                        }
                    }
                    else {
                        inputValue = target;
                    }
                }
            }
            else if (inputs[i] instanceof InputParamConfig) {
                InputParamConfig inputParamConf = (InputParamConfig)inputs[i];
                // Multipart bodies are looked up as items keyed by field name: plain form fields
                // yield their string, while file parts yield the item itself.
                if (ctx.isMultipartRequest()) {
                    Map params = ctx.getMultipartRequestBody();
                    CommandContext.MultipartFormItem item = (CommandContext.MultipartFormItem)params.get(inputParamConf.getRef());
                    if (item != null) {
                        if (item.isFormField()) {
                            inputValue = item.getString();
                        }
                        else {
                            inputValue = item;
                        }
                    }
                }
                else {
                    String[] values = req.getParameterValues(inputParamConf.getRef());
                    if (values != null) {
                        if (isGetMethod && ctx.getFeatConfig().isUseBodyEncodingForURI() && encoding != null) {
                            try {
                                // convertEncoding is given the request's character encoding; an
                                // encoding name Java does not support is raised as a
                                // ConfigurationException.
                                values = StringUtil.convertEncoding(values, encoding);
                            }
                            catch (UnsupportedEncodingException ex) {
                                throw new ConfigurationException(ex);
                            }
                        }
                        // A single value is unwrapped to a String, and two or more stay a String
                        // array; e.g. a=1 gives "1", but a=1&a=2 gives {"1","2"}.
                        if (values.length == 1) {
                            inputValue = values[0];
                        }
                        else {
                            inputValue = values;
                        }
                    }
                }
            }
            else if (inputs[i] instanceof InputLiteralConfig) {
                InputLiteralConfig inputLiteralConf = (InputLiteralConfig)inputs[i];
                inputValue = inputLiteralConf.getValue();
            }
            else if (inputs[i] instanceof InputResourceConfig) {
                InputResourceConfig inputResourceConf = (InputResourceConfig)inputs[i];
                // Resource inputs are resolved by their configured id through the context's string
                // resources.
                inputValue = ctx.getStringResource(inputResourceConf.getRef());
            }
            String propName = inputs[i].getPropertyName().getValue();
            ret.put(propName, inputValue);
        }
        return ret;
    }
    /**
     * Validatorによるバリデーション実行有無はdependsによって判断される
     */
    public static boolean processValidations(Object bean, Map inputValues, ValidatableComponentConfig config,
            CommandContext ctx) throws PropertyAccessException, FileUploadException {
        // Returns false if any validator that ran failed. Validators run in config order, and each
        // success is recorded by name in results. A validation whose depends list names one that
        // failed, was skipped or comes later has no recorded success, so it is skipped and adds no
        // error.
        boolean ret = true;
        ValidationConfig[] validations = config.getValidations();
        HashMap results = new HashMap();
        FeatErrors errs = ctx.getFeatErrors();
        for (int i = 0; i < validations.length; i++) {
            ValidationConfig validationConfig = validations[i];
            Validator validator = validationConfig.getValidatorInstance();
            // Each validator gets its own parameters from its validation's inputs, resolved with
            // no local objects and injected into the validator instance before it runs.
            Map validatorParams = processInputs(validationConfig, null, ctx);
            processInjection(validator, validatorParams);
            boolean valid = true;
            ValidationConfig[] depends = validationConfig.getDepends();
            for (int j = 0; j < depends.length; j++) {
                if (results.get(depends[j].getName()) == null) {
                    valid = false;
                    break;
                }
            }
            JavaIdentifier[] propertyNames = validationConfig.getProperties();
            if (valid) { // 依存関係のあるバリデーションがアクティブであれば自身のバリデーションを実行
                String messageId = validationConfig.getMessageId();
                if (messageId == null) {
                    messageId = validator.getDefaultMessageId();
                }
                // Array validators see all listed properties flattened into one String array and
                // add at most one error, whose label joins every property name with commas.
                if (validator instanceof ArrayValueValidator) {
                    String[] values = getPropertyValues(bean, inputValues, propertyNames);
                    if (((ArrayValueValidator)validator).validate(values)) {
                        results.put(validationConfig.getName(), "valid");
                    }
                    else {
                        ValidationError err = new ValidationError(messageId, validationConfig);
                        addKeywords(validator, err);
                        err.addKeyword("property", getPropertyDisplayName(propertyNames, config, errs.getResourceManager()));
                        errs.add(err);
                        ret = false;
                    }
                }
                else if (validator instanceof SingleValueValidator) {
                    // Each value is checked alone and an error, labelled with the property that
                    // gave the value, is raised per failing value; the result counts as valid only
                    // if all pass.
                    int passCount = 0;
                    int valueCount = 0;
                    for (int k = 0; k < propertyNames.length; k++) {
                        String[] values = getPropertyValues(bean, inputValues, new JavaIdentifier[] {propertyNames[k]});
                        // valueCount sums over all properties; e.g. a holding {"x","y"} and b
                        // holding "z" give 3 values, and if only 2 pass, ret becomes false and the
                        // single failing value adds one error labelled with its property.
                        valueCount += values.length;
                        // 値ごとに個別に検証する
                        for (int j = 0; j < values.length; j++) {
                            if (((SingleValueValidator)validator).validate(values[j])) {
                                passCount++;
                            }
                            else {
                                ValidationError err = new ValidationError(messageId, validationConfig);
                                addKeywords(validator, err);
                                err.addKeyword("property", getPropertyDisplayName(propertyNames[k], config, errs.getResourceManager()));
                                errs.add(err);
                            }
                        }
                    }
                    if (passCount == valueCount) {
                        results.put(validationConfig.getName(), "valid");
                    }
                    else {
                        ret = false;
                    }
                }
                else if (validator instanceof ObjectValidator) {
                    // Object validators get the raw property objects without string conversion,
                    // one per property, so index j also picks the property name for the error
                    // label.
                    Object[] values = getPropertyObjects(bean, inputValues, propertyNames);
                    int passCount = 0;
                    for (int j = 0; j < values.length; j++) {
                        if (((ObjectValidator)validator).validate(values[j])) {
                            passCount++;
                        }
                        else {
                            ValidationError err = new ValidationError(messageId, validationConfig);
                            addKeywords(validator, err);
                            err.addKeyword("property", getPropertyDisplayName(propertyNames[j], config, errs.getResourceManager()));
                            errs.add(err);
                        }
                    }
                    if (passCount == values.length) {
                        results.put(validationConfig.getName(), "valid");
                    }
                    else {
                        ret = false;
                    }
                }
            }
        }
        return ret;
    }
    
    /**
     * Flattens property values to strings: String arrays are expanded element by element, null and
     * String are kept as they are, and anything else goes through toString; e.g. {"a","b"}, null
     * and 5 give {"a","b",null,"5"}.
     */
    private static String[] getPropertyValues(Object bean, Map inputValues, JavaIdentifier[] propertyNames)
            throws PropertyAccessException {
        Object[] objects = getPropertyObjects(bean, inputValues, propertyNames);
        ArrayList strings = new ArrayList();
        for (int i = 0; i < propertyNames.length; i++) {
            if (objects[i] instanceof String[]) {
                String[] array = (String[])objects[i];
                for (int j = 0; j < array.length; j++) {
                    strings.add(array[j]);
                }
            }
            else if (objects[i] == null || objects[i] instanceof String) {
                strings.add(objects[i]);
            }
            else {
                strings.add(objects[i].toString());
            }
        }
        return (String[])strings.toArray(new String[0]);
    }
    
    /**
     * Takes each value from inputValues first and reads the bean property only when that entry is
     * missing or null. The counter advances inside the try, and any reflection failure ends the
     * loop with a PropertyAccessException.
     */
    private static Object[] getPropertyObjects(Object bean, Map inputValues, JavaIdentifier[] propertyNames)
            throws PropertyAccessException {
        Object[] values = new Object[propertyNames.length];
        for (int i = 0; i < propertyNames.length; ) {
            String propertyName = propertyNames[i].getValue();
            try {
                Object v = inputValues.get(propertyName);
                if (v == null) {
                    v = ObjectUtil.getProperty(bean, propertyName);
                }
                values[i] = v;
                i++;
            }
            catch (NoSuchMethodException ex) {
                throw new PropertyAccessException(ex);
            }
            catch (InvocationTargetException ex) {
                throw new PropertyAccessException(ex);
            }
            catch (IllegalAccessException ex) {
                throw new PropertyAccessException(ex);
            }
        }
        return values;
    }

    /**
     * The label falls back in steps: the string resource for the property's configured resource
     * id, else the id itself when the resource is missing, else the raw property name when no id
     * is configured.
     */
    private static String getPropertyDisplayName(JavaIdentifier propertyName, ValidatableComponentConfig config, ResourceManager rm) {
        String resourceId = config.getPropertyNameId(propertyName.getValue());
        String ret = null;
        if (resourceId != null) {
            ret = rm.getStringResource(resourceId);
            if (ret == null) {
                ret = resourceId;
            }
        }
        if (ret == null) {
            ret = propertyName.getValue();
        }
        return ret;
    }

    /**
     * Joins the labels of several properties with ", "; e.g. properties a and b with no resource
     * ids give "a, b".
     */
    private static String getPropertyDisplayName(JavaIdentifier[] propertyNames, ValidatableComponentConfig config, ResourceManager rm) {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < propertyNames.length; i++) {
            if (buf.length() > 0) {
                buf.append(", ");
            }
            buf.append(getPropertyDisplayName(propertyNames[i], config, rm));
        }
        return buf.toString();
    }

    /**
     * Copies every keyword the validator supplies into the error, casting values to String; a null
     * map adds none.
     */
    private static void addKeywords(Validator validator, ValidationError err) {
        Map kw = validator.getKeywords();
        if (kw != null) {
            Iterator iter = kw.keySet().iterator();
            while (iter.hasNext()) {
                String key = (String)iter.next();
                err.addKeyword(key, (String)kw.get(key));
            }
        }
    }

    /**
     * Sets bean properties from the name-to-value map through ObjectUtil.populate and turns
     * reflection failures into PropertyAccessException.
     */
    public static void processInjection(Object bean, Map inputValues) throws PropertyAccessException {
        try {
            ObjectUtil.populate(bean, inputValues);
        }
        catch (IllegalAccessException ex) {
            throw new PropertyAccessException(ex);
        }
        catch (InvocationTargetException ex) {
            throw new PropertyAccessException(ex);
        }
    }

}
