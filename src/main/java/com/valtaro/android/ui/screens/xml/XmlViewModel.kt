/*
 * Keeps an editable copy of a server's XML configuration properties and sends back only the
 * changed values. load fetches the config and records each loaded value in originalValues. save
 * runs validate, compares the properties against that map, posts the differences, then re-fetches
 * to reset that baseline. All screen state is one XState published through s and replaced via
 * copy.
 */
package com.valtaro.android.ui.screens.xml

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtaro.android.data.model.XmlConfigPropertyUpdate
import com.valtaro.android.data.model.XmlConfigSaveRequest
import com.valtaro.android.network.ApiService
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class XmlViewModel @Inject constructor(private val api: ApiService) : ViewModel() {
    private val _s = MutableStateFlow(XState()); val s: StateFlow<XState> = _s.asStateFlow()
    /**
     * Clears the previous error and message before fetching, so a failed load shows only its own
     * error.
     */
    fun load(slug: String) { _s.value = _s.value.copy(loading = true, error = null, message = null); viewModelScope.launch {
        try {
            val r = api.getXmlConfig(slug)
            if (!r.exists) { _s.value = _s.value.copy(loading = false, error = r.error ?: "serverconfig.xml was not found"); return@launch }
            val p = r.properties
            // A fresh XState is built instead of a copy, so earlier validation errors and messages
            // are dropped and originalValues becomes the baseline that save compares against.
            _s.value = XState(path = r.path, raw = r.raw, properties = p, originalValues = p.associate { it.name to it.value })
        } catch (e: Throwable) { _s.value = _s.value.copy(loading = false, error = e.message ?: "Failed to load XML config") }
    } }
    /**
     * Every property with this name gets the value, and only this name's validation error is
     * removed; other errors stay until validate runs again.
     */
    fun edit(name: String, value: String) { val cur = _s.value; _s.value = cur.copy(properties = cur.properties.map { if (it.name == name) it.copy(value = value) else it }, validationErrors = _s.value.validationErrors - name, message = null) }
    fun validate(): Boolean {
        val props = _s.value.properties
        // Errors are keyed by name, so for names a, a, b there is one "a" entry and the message
        // reports 1 problem; all blank names likewise share one entry.
        val dupes = props.groupingBy { it.name }.eachCount().filterValues { it > 1 }.keys
        val errors = mutableMapOf<String, String>()
        props.forEach { prop ->
            if (prop.name.isBlank()) errors[prop.name] = "Property name is empty"
            else if (prop.name in dupes) errors[prop.name] = "Duplicate property name"
            // Control characters other than tab, line feed and carriage return are not allowed in XML 1.0
            else if (prop.value.any { it.code in 0..8 || it.code in 11..12 || it.code in 14..31 }) errors[prop.name] = "Value contains a control character XML cannot store"
        }
        _s.value = _s.value.copy(validationErrors = errors, error = null, message = if (errors.isEmpty()) "Validation passed · ${props.size} properties are safe to submit" else "Validation found ${errors.size} problem(s)")
        return errors.isEmpty()
    }
    fun save(slug: String) { val state=_s.value; if(!validate()) return
        // A property whose name is absent from originalValues compares null with its value, so it
        // is always sent.
        val updates = state.properties.filter { state.originalValues[it.name] != it.value }.map { XmlConfigPropertyUpdate(it.name, it.value) }
        if(updates.isEmpty()){_s.value=state.copy(message="No changes to save");return}
        _s.value=state.copy(saving=true,error=null,message=null)
        viewModelScope.launch { try {
            val r=api.saveXmlConfig(slug, XmlConfigSaveRequest(updates))
            if(!r.ok){_s.value=_s.value.copy(saving=false,error=r.error ?: "Save failed");return@launch}
            val message=buildString { append("Saved ${r.changed} setting"); if(r.changed!=1) append("s"); r.warning?.takeIf{it.isNotBlank()}?.let{append(". $it")} }
            // If the re-fetch fails, the edited properties become the new baseline, so saved
            // values count as unchanged on the next save.
            val reloaded=runCatching{api.getXmlConfig(slug)}.getOrNull(); val p=reloaded?.properties ?: _s.value.properties
            _s.value=_s.value.copy(saving=false,path=reloaded?.path ?: _s.value.path,raw=reloaded?.raw ?: _s.value.raw,properties=p,originalValues=p.associate{it.name to it.value},validationErrors=emptyMap(),message=message)
        } catch(e:Throwable){_s.value=_s.value.copy(saving=false,error=e.message ?: "Save failed")} }
    }
}
