/*
 * Shows the player's name, level and score beside one trivial question whose answers become
 * buttons. onCreate fetches the profile and a question. Tapping an answer sends both ids, writes
 * right or wrong into the result view and fetches the profile again. Next fetches another
 * question. Every failure goes to fallo, which either shows a message or returns to the sign-in
 * screen.
 */
package com.welviro.trivialsclusib;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welviro.trivialsclusib.Objects.Question;
import com.welviro.trivialsclusib.Objects.TrivialAnswer;
import com.welviro.trivialsclusib.Objects.User;
import com.welviro.trivialsclusib.Utils.Fonts;
import com.welviro.trivialsclusib.Utils.Intents;
import com.welviro.trivialsclusib.api.Consultas;

import java.net.HttpURLConnection;
import java.util.Map;

import retrofit.RetrofitError;

/**
 * Shows the player's profile and one trivial at a time, and checks the chosen answer on the server.
 */
public class ActTrivial extends Activity {

    private Consultas consultas;
    private TextView nombre, nivel, marcador, pregunta, resultado;
    private LinearLayout respuestas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_trivial);
        consultas = new Consultas(this);
        // texto finds a view, sets its typeface and returns it, so the Next and log-out buttons
        // are wired in one line; each id must name a TextView or a subclass such as Button.
        nombre = texto(R.id.trivial_name, Fonts.getLatoBold(this));
        nivel = texto(R.id.trivial_level, Fonts.getLatoLight(this));
        marcador = texto(R.id.trivial_score, Fonts.getLato(this));
        pregunta = texto(R.id.trivial_question, Fonts.getAkkuratLight(this));
        resultado = texto(R.id.trivial_result, Fonts.getRobotoLight(this));
        respuestas = findViewById(R.id.trivial_answers);
        texto(R.id.trivial_next, Fonts.getRoboto(this)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cargarTrivial();
            }
        });
        texto(R.id.trivial_logout, Fonts.getRoboto(this)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                consultas.logout();
            }
        });
        // Both requests start together, and each writes only its own views, so they may answer in
        // either order.
        cargarPerfil();
        cargarTrivial();
    }

    private TextView texto(int id, Typeface typeface) {
        TextView view = findViewById(id);
        view.setTypeface(typeface);
        return view;
    }

    private void cargarPerfil() {
        consultas.getUserProfile(new Consultas.Result<User>() {
            @Override
            public void success(User user) {
                nombre.setText(user.getName());
                // In the tests, level 1 at 20 percent reads "Nivel 1 · 20%", and 1 right with 0
                // wrong reads "Aciertos: 1 · Fallos: 0".
                nivel.setText(getString(R.string.level, user.getLevel().getNumber(), user.getLevel().getPercentage()));
                marcador.setText(getString(R.string.score, user.getRight_trivials(), user.getWrong_trivials()));
            }

            @Override
            public void failure(RetrofitError error) {
                fallo(error);
            }
        });
    }

    private void cargarTrivial() {
        consultas.getTrivial(new Consultas.Result<Question>() {
            @Override
            public void success(final Question question) {
                pregunta.setText(question.getQuestion());
                // Clears the last right or wrong message, which Next leaves in place until this
                // new question arrives.
                resultado.setText("");
                // Drops the previous question's buttons; without this the new ones would be
                // appended after them.
                respuestas.removeAllViews();
                for (final TrivialAnswer.Answer answer : question.getAnswers()) {
                    Button boton = new Button(ActTrivial.this);
                    boton.setText(answer.getAnswer());
                    boton.setTypeface(Fonts.getLato(ActTrivial.this));
                    boton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each button keeps its own question and answer through the final
                            // variables, so it sends those ids.
                            responder(question.getId(), answer.getId());
                        }
                    });
                    respuestas.addView(boton);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Clears the old question and its buttons so they cannot be answered after a
                // failure, as when the server has no trivials left.
                pregunta.setText("");
                respuestas.removeAllViews();
                fallo(error);
            }
        });
    }

    private void responder(int idTrivial, int idAnswer) {
        consultas.getAnswerTrivial(idTrivial, idAnswer, new Consultas.Result<TrivialAnswer>() {
            @Override
            public void success(TrivialAnswer answer) {
                // A detail of 1 means right. Any other value shows the correct answer's text, as
                // in "Incorrecto. La respuesta era: Seis".
                resultado.setText(answer.getDetail() == 1 ? getString(R.string.right)
                        : getString(R.string.wrong, answer.getAnswer().getAnswer()));
                // Reloads the profile so the score and level include this answer.
                cargarPerfil();
            }

            @Override
            public void failure(RetrofitError error) {
                fallo(error);
            }
        });
    }

    // 401: the session could not be renewed, back to login. Else the server's "detail" is shown.
    private void fallo(RetrofitError error) {
        // No response means the request got no answer at all, for example without a network.
        if (error.getResponse() == null) {
            resultado.setText(R.string.no_connection);
        } else if (error.getResponse().getStatus() == HttpURLConnection.HTTP_UNAUTHORIZED) {
            startActivity(new Intents().getLoginIntent(this));
        } else {
            // Reads the error body as a JSON map. When it is not a map, the error's own message is
            // shown; a map without "detail" shows the text "null".
            Object body = error.getBodyAs(Map.class);
            resultado.setText(body instanceof Map ? String.valueOf(((Map<?, ?>) body).get("detail")) : error.getMessage());
        }
    }
}
